/*
 * Lays out a track player as a full-width column: a divider shown unless the card is collapsed,
 * the timeline, a second divider, then the playback controls. Both child views read the same
 * shared uiState, and user input flows back out through callbacks. Most control gestures become
 * TrackPlaybackAction values sent through the single handleUiEvent handler. Tutorial, legend,
 * report and all-events requests go to their own callbacks instead.
 */
package app.trackplayer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.track.timeline.TrackPlayerTimeline
import app.trackplayer2.TrackPlayerControl
import com.jalberix.bravaro.domain.entities.TrackCardConfigurationDomain
import com.jalberix.bravaro.domain.entities.UnitEvent
import ui.component.AppDivider as Divider
import model.UnitModel
import theme.AppTheme

/**
 * onEvents defaults to a no-op, so callers that omit it get a timeline whose showOblaLio calls do
 * nothing.
 */
@Composable
fun TrackPlayer(
    uiState: State<TrackPlayerUiState>,
    modifier: Modifier = Modifier,
    handleUiEvent: (TrackPlaybackAction) -> Unit,
    onTutorial: () -> Unit,
    onLegend: () -> Unit,
    onExecuteReport: (UnitModel?, Long, Long) -> Unit,
    onAllEvents: () -> Unit,
    onEvents: (List<UnitEvent>) -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
    ) {
        // The top divider is only shown while the track card is not collapsed
        if (uiState.value.trackCardState != TrackCardConfigurationDomain.State.COLLAPSED) {
            Divider()
        }
        // The timeline gets the same handleUiEvent as the controls, so both feed one action
        // stream.
        TrackPlayerTimeline(
            uiState = uiState,
            handleUiEvent = handleUiEvent,
            showOblaLio = onEvents
        )

        Divider()
        // onExecuteReport reads unit, fromInMs and toInMs from uiState.value inside the lambda, so
        // it passes the values current when it runs, and unit may be null. onMore only posts an
        // analytics action with the fixed key trackplayer_menu_open.
        TrackPlayerControl(
            uiState = uiState,
            onStartTrackPlayback = { handleUiEvent(TrackPlaybackAction.StartTrackPlayback) },
            onStopTrackPlayback = { handleUiEvent(TrackPlaybackAction.StopTrackPlayback) },
            onMoveToNextTrackEvent = { handleUiEvent(TrackPlaybackAction.MoveToNextTrackEvent) },
            onMoveToPreviousTrackEvent = { handleUiEvent(TrackPlaybackAction.MoveToPreviousTrackEvent) },
            onIncreaseTrackPlaybackSpeed = { handleUiEvent(TrackPlaybackAction.IncreaseTrackPlaybackSpeed) },
            onDecreaseTrackPlaybackSpeed = { handleUiEvent(TrackPlaybackAction.DecreaseTrackPlaybackSpeed) },
            onChangeTrackPlaybackSpeed = { handleUiEvent(TrackPlaybackAction.ChangeTrackPlaybackSpeed(it)) },
            onMinusZoom = { handleUiEvent(TrackPlaybackAction.MinusZoom) },
            onPlusZoom = { handleUiEvent(TrackPlaybackAction.PlusZoom) },
            onMore = { handleUiEvent(TrackPlaybackAction.PostAnalytics("trackplayer_menu_open")) },
            onTutorial = { onTutorial() },
            onLegend = { onLegend() },
            onExecuteReport = { onExecuteReport(uiState.value.unit, uiState.value.fromInMs, uiState.value.toInMs) },
            onAllEvents = { onAllEvents() }
        )
    }
}
