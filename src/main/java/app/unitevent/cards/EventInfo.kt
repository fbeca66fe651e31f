package app.unitevent.cards

import app.trackplayer.TrackPlayerUiState
import app.trackplayer.toDp
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nj.speedUnitResId

@Composable
fun EventInfo(
    uiState: State<TrackPlayerUiState>,
    modifier: Modifier = Modifier,
) {
    val event = uiState.value.getSelectedEvent()

    Column(
        modifier =
        modifier.heightIn(min = 0.dp, max = toDp(speedUnitResId()) - 300.dp)
            .verticalScroll(rememberScrollState())
            .fillMaxWidth(),
    ) {
        // With no selected event the column stays empty and takes no height, since min is 0dp.
        if (event != null) {
            EventCard(
                event = UnitEventCardModel(event),
                speedColor = uiState.value.getSpeedColorInHex(),
            )
        }
    }
}
