/*
 * Shows the currently selected event from the track player state as one event card inside a
 * scrollable column. The column's height is capped relative to the screen height. The column
 * scrolls when the card is taller than that cap. With no selected event, it renders empty.
 */
package app.unitevent.cards

import app.trackplayer.TrackPlayerUiState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun EventInfo(
    uiState: State<TrackPlayerUiState>,
    modifier: Modifier = Modifier,
) {
    val event = uiState.value.selectedEvent

    // The maximum height is the screen height minus 300 dp. For example, an 800 dp tall screen
    // allows at most 500 dp before scrolling.
    Column(
        modifier =
        modifier.heightIn(min = 0.dp, max = LocalConfiguration.current.screenHeightDp.dp - 300.dp)
            .verticalScroll(rememberScrollState())
            .fillMaxWidth(),
    ) {
        // The selected domain event is wrapped in a new UnitEventCardModel on each recomposition,
        // and the unit comes from the same UI state.
        if (event != null) {
            EventCard(
                unitEventCardModel = UnitEventCardModel(event),
                unitModel = uiState.value.unit,
            )
        }
    }
}
