/*
 * Draws a track player's playback bar from a TrackPlayerUiState held in Compose State, and reports
 * taps only through the passed callbacks. The layout switches on trackPlaybackStarted. While
 * playing, the side buttons change speed and the center button stops. While stopped, the side
 * buttons step to the previous or next track event and the center button starts or restarts.
 * Tapping the center pill opens TrackPlaybackSpeedMenu through a local expanded flag, which the
 * menu clears through onCollapse.
 */
package app.trackplayer2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.trackplayer.PlaybackSpeed
import app.trackplayer.TrackPlayerUiState
import app.ui.button.AppIconButton
import theme.AppTheme
import theme.speedTextSize
import online.iotplatform.iotsolution.R

/**
 * Never changes playback state itself, so a tap shows no effect until the caller updates uiState;
 * reading uiState.value here recomposes the bar on each change.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TrackPlaybackControl(
    uiState: State<TrackPlayerUiState>,
    modifier: Modifier = Modifier,
    onStartTrackPlayback: () -> Unit,
    onStopTrackPlayback: () -> Unit,
    onMoveToNextTrackEvent: () -> Unit,
    onMoveToPreviousTrackEvent: () -> Unit,
    onIncreaseTrackPlaybackSpeed: () -> Unit,
    onDecreaseTrackPlaybackSpeed: () -> Unit,
    onChangeTrackPlaybackSpeed: (PlaybackSpeed) -> Unit,
) {
    // Kept with remember, so it survives recomposition but starts closed again if the control
    // leaves the composition; only the pill's click sets it true and only the menu's onCollapse
    // sets it false.
    var isExpanded by remember { mutableStateOf(false) }

    // Holds both the button row and the speed menu, so the menu and its 29 dp offset are placed
    // relative to this control.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 트랙 재생 중이면 재생 속도를 감소시키는 버튼이 왼쪽에 위치.
            if (uiState.value.trackPlaybackStarted) {
                AppIconButton(
                    iconRes = R.drawable.ic_playback_decrease_speed,
                    onClick = onDecreaseTrackPlaybackSpeed
                )
            } else {
                // Example: with timelineStart false and elements holding 0 and 3 events, the sum
                // is 3 and the button is enabled. An empty list or all-empty elements sum to 0 and
                // disable it.
                val isPreviousMoveAvailable = when { // 이전 버튼 클릭 가능 여부 (타임라인 시작이 아니고, 트랙 이벤트가 하나 이상 있는 경우)
                    // Checked first, so at the timeline start the button is disabled whatever the
                    // event count.
                    uiState.value.timelineStart -> false
                    else -> uiState.value.timelineElements.sumOf { it.trackEvents.size } > 0
                }

                AppIconButton(
                    iconRes = R.drawable.ic_playback_move_to_previous,
                    enabled = isPreviousMoveAvailable,
                    onClick = onMoveToPreviousTrackEvent
                )
            }

            // 선택한 재생 속도 값이 출력되는 버튼
            Box(
                modifier = Modifier
                    .size(width = 96.dp, height = 44.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .background(color = AppTheme.colors.surface)
                    .combinedClickable(
                        onLongClick = {}, // 길게 누르기는 아무 동작도 하지 않음
                        onClick = { isExpanded = true }
                    ),
                contentAlignment = Alignment.CenterStart
            ) {
                // The align modifier centers this row inside the pill, overriding the box's
                // CenterStart alignment.
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 트랙 재생 중이면 재생 중지 버튼, 아니면 재생 버튼
                    if (uiState.value.trackPlaybackStarted) {
                        // Uses the primary background while the start button uses secondary, so
                        // the center button's color shows whether playback is running.
                        AppIconButton(
                            iconRes = R.drawable.ic_playback_stop,
                            size = 44.dp,
                            iconColor = AppTheme.colors.playbackButton.onPrimary,
                            backgroundColor = AppTheme.colors.playbackButton.primary,
                            onClick = onStopTrackPlayback
                        )
                    } else {
                        // 타임라인 끝에 도달했으면 다시 재생 버튼, 아니면 재생 버튼
                        val icon =
                            if (uiState.value.timelineEnd) R.drawable.ic_playback_restart else R.drawable.ic_playback_start

                        // Both icons call the same onStartTrackPlayback; what restarting at the
                        // timeline end does is left to the caller.
                        AppIconButton(
                            iconRes = icon,
                            size = 44.dp,
                            iconColor = AppTheme.colors.playbackButton.onPrimary,
                            backgroundColor = AppTheme.colors.playbackButton.secondary,
                            onClick = onStartTrackPlayback
                        )
                    }

                    // Shows the speed's name in lowercase. weight(1f) gives the text the pill
                    // width left beside the 44 dp button, about 52 of the 96 dp.
                    Text(
                        text = uiState.value.trackPlaybackSpeed.name.lowercase(),
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.onSurface,
                        fontSize = speedTextSize,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // 트랙 재생 중이면 재생 속도를 증가시키는 버튼이 오른쪽에 위치.
            if (uiState.value.trackPlaybackStarted) {
                AppIconButton(
                    iconRes = R.drawable.ic_playback_increase_speed,
                    onClick = onIncreaseTrackPlaybackSpeed
                )
            } else {
                // Mirrors the previous-button check, with timelineEnd in place of timelineStart.
                val isNextMoveAvailable = when { // 다음 버튼 클릭 가능 여부 (타임라인 끝이 아니고, 트랙 이벤트가 하나 이상 있는 경우)
                    uiState.value.timelineEnd -> false
                    else -> uiState.value.timelineElements.sumOf { it.trackEvents.size } > 0
                }

                // Disabled at the timeline end or when no element holds any track event.
                AppIconButton(
                    iconRes = R.drawable.ic_playback_move_to_next,
                    enabled = isNextMoveAvailable,
                    onClick = onMoveToNextTrackEvent
                )
            }
        }

        // 재생 속도 종류가 출력되는 메뉴
        TrackPlaybackSpeedMenu(
            expanded = isExpanded,
            offset = DpOffset(x = 29.dp, y = 0.dp),
            trackPlaybackSpeed = uiState.value.trackPlaybackSpeed,
            onCollapse = { isExpanded = false },
            onChangeTrackPlaybackSpeed = onChangeTrackPlaybackSpeed
        )
    }
}
