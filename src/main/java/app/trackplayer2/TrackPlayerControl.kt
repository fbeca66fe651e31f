/*
 * Builds the track player's control bar as one row of three groups: a More button with its popup
 * menu at the start, the playback controls in the middle, and zoom buttons at the end. Each action
 * is passed on to the caller's callbacks. The only state kept here is whether the menu is open;
 * the event count and zoom are read from uiState.
 */
package app.trackplayer2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.trackplayer.PlaybackSpeed
import app.trackplayer.PlaybackSpeed2
import app.trackplayer.TrackPlayerUiState as TrackPlayerState
import app.ui.button.AppIconButton
import theme.AppDefaults
import theme.AppTheme
import online.iotplatform.iotsolution.R

/**
 * Kontrolka do kontroli odtwarzacza - cała kontrolka.
 */
@Composable
fun TrackPlayerControl(

    uiState: State<TrackPlayerState>,
    modifier: Modifier = Modifier,
    onStartTrackPlayback: () -> Unit,
    onStopTrackPlayback: () -> Unit,
    onMoveToNextTrackEvent: () -> Unit,
    onMoveToPreviousTrackEvent: () -> Unit,

    onIncreaseTrackPlaybackSpeed: () -> Unit,
    onDecreaseTrackPlaybackSpeed: () -> Unit,
    onChangeTrackPlaybackSpeed: (PlaybackSpeed) -> Unit,

    onMinusZoom: () -> Unit,
    onPlusZoom: () -> Unit,

    onMore: () -> Unit,
    onTutorial: () -> Unit,
    onLegend: () -> Unit,
    onExecuteReport: () -> Unit,
    onAllEvents: () -> Unit,

) {
    // Remembered local flag. The More button sets it to true, and only the dismiss lambda given to
    // TrackPlayerMenu sets it back to false.
    val menuOpen = remember { mutableStateOf(false) }

    // SpaceBetween places the three children at the start, centre and end of the fixed 77 dp bar.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(77.dp)
            .background(AppTheme.colors.background())
            .padding(start = AppDefaults.horizontalPadding(), end = AppDefaults.horizontalPadding()),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Przycisk More razem z jego menu.
        Box(
            modifier = Modifier.width((AppDefaults.buttonSize()*2).dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // onMore is called first and then the menu is opened, so the caller is told about
            // every press even though the open flag is kept here.
            AppIconButton(iconRes = R.drawable.ic_more, onClick = {onMore(); menuOpen.value = true})
            // The count and open flag are read here as plain values, so a change to either
            // recomposes this function and the menu.
            TrackPlayerMenu(uiState.value.allEventsCount, menuOpen.value, Modifier.width(242.dp), {menuOpen.value = false},
                onTutorial, onLegend, onExecuteReport, onAllEvents)
        }
        // The State object itself is passed down, not its value, so the playback control reads the
        // current state on its own.
        TrackPlaybackControl(
            uiState = uiState,
            onStartTrackPlayback = onStartTrackPlayback,
            onStopTrackPlayback = onStopTrackPlayback,
            onMoveToNextTrackEvent = onMoveToNextTrackEvent,
            onMoveToPreviousTrackEvent = onMoveToPreviousTrackEvent,
            onIncreaseTrackPlaybackSpeed = onIncreaseTrackPlaybackSpeed,
            onDecreaseTrackPlaybackSpeed = onDecreaseTrackPlaybackSpeed,
            onChangeTrackPlaybackSpeed = onChangeTrackPlaybackSpeed,
        )
        Row(modifier = Modifier, horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
            val zoom = uiState.value.zoom
            // Minus is disabled when zoom equals the last entry of PlaybackSpeed2, and plus is
            // disabled when it equals the first.
            AppIconButton(iconRes = R.drawable.ic_zoom_minus, enabled = (zoom != PlaybackSpeed2.last()), onClick = {onMinusZoom()})
            AppIconButton(iconRes = R.drawable.ic_zoom_plus, enabled = (zoom != PlaybackSpeed2.first()), onClick = {onPlusZoom()})


        }
    }
}
