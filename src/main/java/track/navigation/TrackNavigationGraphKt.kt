/*
 * Builds a two-destination Compose navigation graph for track setup and unit selection, starting
 * at the setup screen. Both view models are created above the NavHost, so both destinations use
 * the same instances. The unit-selection screen is seeded with the setup state's current unit, and
 * its choice goes back to the setup view model as a SetUnit event. On entry, each destination sets
 * the bottom navigation bar's visibility.
 */
package track.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.itemlist.ItemListUiEvent
import app.itemlist.UnitsSelectionViewModel
import app.track3.TrackSetupScreen
import app.track3.TrackEvent
import app.track3.TrackSetupViewModel
import app.track3.UnitSelectionScreen
import app.trackevents.IntervalSelectionProperties
import app.trackevents.TrackPlayerParameters
import com.jalberix.bravaro.di.component.daggerViewModel
import com.jalberix.bravaro.domain.entities.TrackCardConfigurationDomain
import com.jalberix.bravaro.presentation.MainActivity

/**
 * Navigation graph for the setup and selection screens of track functionality
 */
@Composable
fun TrackNavigationGraph(
    navController: NavHostController,
    onToggleBottomNavigationBarVisibility: (Boolean) -> Unit,
    openDateTimePicker: (IntervalSelectionProperties) -> Unit,
    openTrackPlayer: (TrackPlayerParameters, TrackCardConfigurationDomain) -> Unit,
) {
    // The cast requires this composable to run with a MainActivity as its context; any other
    // context throws ClassCastException.
    val appComponent = (LocalContext.current as MainActivity).getAppComponent()

    val trackSetupViewModel: TrackSetupViewModel = daggerViewModel {
        appComponent.getTrackSetupViewModel()
    }
    // This view model is requested with the key "tracks", unlike the setup view model above.
    val unitSelectionViewModel: UnitsSelectionViewModel = daggerViewModel("tracks") {
        appComponent.getUnitsSelectionViewModel()
    }

    NavHost(
        navController = navController,
        startDestination = "screen_track_setup"
    ) {
        composable("screen_track_setup") {
            // Keyed on Unit, so the effect runs once each time this destination enters
            // composition, not on every recomposition.
            LaunchedEffect(Unit) {
                onToggleBottomNavigationBarVisibility(true)
            }

            val trackSetupUiState by trackSetupViewModel.getState().collectAsState()

            TrackSetupScreen(
                navController = navController,
                uiState = trackSetupUiState,
                handleUiEvent = trackSetupViewModel::handleUiEvent,
                openDateTimePicker = openDateTimePicker,
                openTrackPlayer = openTrackPlayer
            )
        }

        composable("screen_unit_selection") {
            LaunchedEffect(Unit) {
                onToggleBottomNavigationBarVisibility(false)

                // Reads the setup state once, without observing it: a unit with id 5 seeds
                // listOf(5), and a null unit seeds an empty list, so nothing is preselected.
                unitSelectionViewModel.onUiEvent(
                    ItemListUiEvent.SetSelectedItemsIds(
                        trackSetupViewModel.getState().value.unit?.let { listOf(it.id) }
                            ?: emptyList()
                    )
                )
            }

            val unitSelectionUiState by unitSelectionViewModel.stateFlow.collectAsState()

            // A selected item reaches the setup view model only through this callback.
            UnitSelectionScreen(
                navController = navController,
                uiState = unitSelectionUiState,
                handleUiEvent = unitSelectionViewModel::onUiEvent,
                onUnitSelected = { item -> trackSetupViewModel.handleUiEvent(TrackEvent.SetUnit(item)) }
            )
        }
    }
}
