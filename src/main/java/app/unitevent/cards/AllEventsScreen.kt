/*
 * Shows the track player's events as a scrolling list split into sections, under an app bar with a
 * title and an event count. Events from the UI state are grouped by their header string. Each
 * group becomes a sticky header followed by one card per event. Tapping a card passes that event
 * to the caller, and the back button calls navigateBack. When there are no events, a hint box is
 * drawn over the empty list.
 */
package app.unitevent.cards

import app.trackplayer.TrackPlayerUiState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalberix.bravaro.domain.entities.UnitEvent
import theme.AppTheme
import theme.AppDefaults
import theme.AppTextStyles
import app.appbar.AppBar
import ui.component.EmptyListHintBox
import online.iotplatform.iotsolution.R

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AllEventsScreen(
    uiState: State<TrackPlayerUiState>,
    navigateBack: () -> Unit,
    onEventSelected: (UnitEvent) -> Unit,
) {
    // groupBy keeps headers in the order they first appear, and keeps each header's events in
    // their original order. For example, headers A, B, A give group A (the first and third events)
    // followed by group B.
    val groups = uiState.value.eventsToShow.groupBy { it.header }
    Scaffold(
        scaffoldState = rememberScaffoldState(),
        topBar = {
            AppBar(
                title =
                    if (uiState.value.isAllEventsShow) {
                        // The title tells the full list apart from the grouped view, while the
                        // count is always the number of events being shown.
                        stringResource(R.string.all_events)
                    } else {
                        stringResource(R.string.grouped_events)
                    },
                count = uiState.value.eventsToShow.size,
                onBackClick = navigateBack,
            )
        },
        backgroundColor = AppTheme.colors.background,
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            LazyColumn {
                // Every group emits a sticky header slot, even when its header is empty. In that
                // case the slot draws nothing, so headerless events still form their own section.
                groups.forEach { (header, events) ->
                    stickyHeader(contentType = "sticky") {
                        if (header.isNotEmpty()) {
                            DividerCard(header)
                        }
                    }

                    // maxLines is fixed at 3 here, so long event text is cut short in the list.
                    // Every card receives the same unit from the UI state.
                    items(events) { event ->
                        EventCard(
                            unitEventCardModel = event,
                            unitModel = uiState.value.unit,
                            maxLines = 3,
                            onClick = onEventSelected,
                        )
                    }
                }
            }
        }

        // This is drawn inside the Scaffold content after the Column, so the hint is layered over
        // the empty list and does not replace it.
        if (uiState.value.eventsToShow.isEmpty()) {
            EmptyListHintBox(hint = stringResource(R.string.no_events_registered))
        }
    }
}

@Composable
fun DividerCard(text: String) {
    // A 28 dp tall bar in the surface colour, padded horizontally only, with its text centred
    // vertically.
    Row(
        modifier = Modifier.fillMaxWidth().height(28.dp)
            .background(AppTheme.colors.surface)
            .padding(
                horizontal = AppDefaults.padding,
                vertical = 0.dp,
            ),
    ) {
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = AppTheme.colors.secondaryText,
            style = AppTextStyles.caption,
        )
    }
}
