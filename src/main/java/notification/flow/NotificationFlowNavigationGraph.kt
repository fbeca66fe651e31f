/*
 * Hosts the notification editing flow as a navigation graph: the template's type picks one trigger
 * screen as the start destination, and the other routes are pickers for units, geofences or a
 * message parameter. Each picker stores its result in the previous back stack entry's saved state
 * under a fixed key and then pops back. The trigger screen reads those keys each time it composes
 * and pushes any values it finds into its view model. The shared initialized flag lets the
 * template load into the trigger view model only on the first composition that has no picker
 * result. The unit picker also writes its choice straight into the template, so later reads of the
 * template see it.
 */
package notification.flow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.itemlist.ItemListUiEvent
import app.itemlist.SimpleUnitsSelectionViewModel
import app.itemlist.UnitGroupsSelectionViewModel
import app.itemlist.UnitSelectionScreen
import com.jalberix.bravaro.di.component.daggerViewModel
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.MainActivity
import model.NotificationTarget
import notifications.NotificationProcessingStatus
import alarm.AlarmNotificationViewModel
import alarm.AlarmScreen
import geofence.GeoFenceNotificationScreen
import geofence.GeoFenceNotificationViewModel
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionScreen
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionViewModel
import obridor.ObriDorNotificationScreen
import obridor.ObriDorNotificationViewModel
import speedcontrol.SpeedNotificationScreen
import speedcontrol.SpeedNotificationViewModel
import ui.NotificationTemplate2 as NotificationTemplate
import ui.parameters.ParamSelectionScreen
import ui.parameters.ParametersViewModel

@Composable
fun NotificationFlowNavigationGraph(
    isEditing: Boolean,
    notificationTemplate: NotificationTemplate,
    onNavigateBack: () -> Unit,
    onHideKeyBoard: () -> Unit,
    onNotificationProcessingStatus: (NotificationProcessingStatus) -> Unit
) {
    // Other notification types have no flow to show
    val entryRoute = when (notificationTemplate.type) {
        // SPEED_GIS and SPEED both open the speed screen. Any other type returns before a view
        // model is obtained or the NavHost is composed, so nothing is drawn.
        NotificationType.SOS -> "alarm_notification"
        NotificationType.GEOFENCES -> "geo_fence_notification"
        NotificationType.SPEED_GIS -> "speed_notification"
        NotificationType.SPEED -> "speed_notification"
        NotificationType.PARAMETER_IN_MESSAGE -> "param_in_message_notification"
        else -> null
    } ?: return

    // The cast requires this composable to be hosted in MainActivity; any other context throws
    // ClassCastException here.
    val appComponent = (LocalContext.current as MainActivity).appComponent

    // Every view model below is obtained whatever flow starts, and the destinations reach them
    // through this function's closures rather than creating their own.
    val alarmViewModel: AlarmNotificationViewModel = daggerViewModel {
        appComponent.getAlarmNotificationViewModel()
    }
    // Each flow shows one trigger screen; its view model takes the template only once.
    var initialized by remember { mutableStateOf(false) }

    val geoFenceViewModel: GeoFenceNotificationViewModel = daggerViewModel {
        appComponent.getGeoFenceNotificationViewModel()
    }

    val obriDorViewModel: ObriDorNotificationViewModel = daggerViewModel {
        appComponent.getObriDorNotificationViewModel()
    }

    val speedViewModel: SpeedNotificationViewModel = daggerViewModel {
        appComponent.getSpeedNotificationViewModel()
    }

    // The two unit pickers are requested with different keys, and the unit_selection destination
    // drives both together.
    val simpleUnitsSelectionViewModel: SimpleUnitsSelectionViewModel = daggerViewModel(key = "notifications") {
        appComponent.getSimpleUnitsSelectionViewModel()
    }

    val unitGroupsSelectionViewModel: UnitGroupsSelectionViewModel = daggerViewModel(key = "notifications_groups") {
        appComponent.getUnitGroupsSelectionViewModel()
    }

    val geoFenceSelectionViewModel: GeoFenceSelectionViewModel = daggerViewModel {
        appComponent.getGeoFenceSelectionViewModel()
    }

    val parametersViewModel: ParametersViewModel = daggerViewModel {
        appComponent.getParametersViewModel()
    }

    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = entryRoute
    ) {
        // This body runs on first entry, on every recomposition and on return from unit selection.
        // A unit result in the saved state replaces the selection; when none exists, the
        // view model is initialized from the template once.
        composable("alarm_notification") { backStackEntry ->
            getSelectedUnits(backStackEntry)?.also { selectedUnits ->
                alarmViewModel.setSelectedIds(selectedUnits)
            } ?: run {
                // Example: the first composition with no result calls initialize and then sets the
                // flag. After the unit picker returns, the list is found and setSelectedIds runs
                // instead. The list stays in the saved state, so later recompositions apply it
                // again rather than reading the template.
                if (!initialized) alarmViewModel.initialize(isEditing, notificationTemplate)
            }
            initialized = true

            AlarmScreen(
                viewModel = alarmViewModel,
                onUnitsButtonClick = { navController.navigate("unit_selection") },
                onBack = onNavigateBack,
                onNotificationProcessingStatus = onNotificationProcessingStatus
            )
        }

        composable("geo_fence_notification") { backStackEntry ->

            val selectedUnits = getSelectedUnits(backStackEntry)
            val selectedGeoFences = getSelectedGeoFences(backStackEntry)

            // Initialization is skipped once either picker has returned, even if only one of the
            // two results exists. Each result that is present is applied on its own.
            if(selectedUnits == null && selectedGeoFences == null) {
                if (!initialized) geoFenceViewModel.initialize(isEditing, notificationTemplate)
            } else {
                selectedUnits?.also { units ->
                    geoFenceViewModel.setSelectedIds(units)
                }

                selectedGeoFences?.also { geofences ->
                    geoFenceViewModel.setSelectedGeoFences(geofences)
                }
            }
            initialized = true

            GeoFenceNotificationScreen(
                viewModel = geoFenceViewModel,
                onUnitsButtonClick = { navController.navigate("unit_selection") },
                onGeoFencesButtonClick = { navController.navigate("geo_fence_selection") },
                onBack = onNavigateBack,
                onNotificationProcessingStatus = onNotificationProcessingStatus
            )
        }

        composable("speed_notification") { backStackEntry ->
            getSelectedUnits(backStackEntry)?.also { units ->
                speedViewModel.setSelectedIds(units)
            }?: run {
                if (!initialized) speedViewModel.initialize(isEditing, notificationTemplate)
            }
            initialized = true

            SpeedNotificationScreen(
                viewModel = speedViewModel,
                onSelectUnits = { navController.navigate("unit_selection") },
                onNavigateBack = onNavigateBack,
                onNotificationProcessingStatus = onNotificationProcessingStatus
            )
        }

        composable("param_in_message_notification") { backStackEntry ->

            val selectedUnits = getSelectedUnits(backStackEntry)
            // A missing key becomes an empty string, so an absent result and an empty parameter
            // both count as no parameter and are never passed to setSelectedParam.
            val selectedParam = getSelectedObriDor(backStackEntry) ?: ""

            if(selectedUnits == null && selectedParam.isEmpty()) {
                if (!initialized) obriDorViewModel.initialize(isEditing, notificationTemplate)
            } else {
                selectedUnits?.also { selectedUnits ->
                    obriDorViewModel.setSelectedIds(selectedUnits)
                }

                if(selectedParam.isNotEmpty()) {
                    obriDorViewModel.setSelectedParam(selectedParam)
                }
            }
            initialized = true

            ObriDorNotificationScreen(
                viewModel = obriDorViewModel,
                onSelectUnits = { navController.navigate("unit_selection") },
                onSelectParameters = { navController.navigate("param_in_message_selection") },
                onNavigateBack = onNavigateBack,
                onNotificationProcessingStatus = onNotificationProcessingStatus
            )
        }

        composable("unit_selection") {
            // Both list states are collected here, so the unit and group tabs redraw whenever
            // their view models emit.
            val unitUiState by simpleUnitsSelectionViewModel.stateFlow.collectAsState()
            val groupUiState by unitGroupsSelectionViewModel.stateFlow.collectAsState()

            // Keyed on Unit, so the selection is seeded from the template once per entry to this
            // destination. Group ids go to the group view model and single unit ids go to the unit
            // view model.
            LaunchedEffect(Unit) {
                simpleUnitsSelectionViewModel.onUiEvent(ItemListUiEvent.SetSelectedItemsIds(selectedItemIds = notificationTemplate.getUnselectedUnitIds()))
                unitGroupsSelectionViewModel.onUiEvent(ItemListUiEvent.SetSelectedItemsIds(selectedItemIds = notificationTemplate.getSelectedUnitIds()))
            }

            // On confirm the template is updated first. The result is then stored on the entry
            // below, which is the trigger screen, before popping, because after popBackStack that
            // entry is no longer the previous one. Without a previous entry the result is dropped,
            // but the pop still runs.
            UnitSelectionScreen(
                unitListUiState = unitUiState,
                handleUnitListUiEvent = simpleUnitsSelectionViewModel::onUiEvent,
                unitGroupListUiState = groupUiState,
                handleUnitGroupListUiState = unitGroupsSelectionViewModel::onUiEvent,
                onUnitsSelected = { units ->
                    notificationTemplate.setSelectedUnits(units)
                    navController.previousBackStackEntry?.savedStateHandle?.set("arg_selected_units", units)
                    navController.popBackStack()
                }
            )
        }

        composable("geo_fence_selection") {
            // Keyed on Unit, so the template's geofences are read and loaded once per entry.
            LaunchedEffect(Unit) {
                // The template's parameters are handed to the view model before the load event is
                // sent.
                geoFenceSelectionViewModel.setGeoFenceControlParameters(notificationTemplate.parameters)
                geoFenceSelectionViewModel.handleUiEvent(GeoFenceSelectionUiEvent.LoadGeoFences)
            }
            val geoFenceUiState by geoFenceSelectionViewModel.uiState.collectAsState()

            // The JSON is built before clearUiState runs. Only then is it stored on the previous
            // entry under arg_selected_geo_fences and the destination popped.
            GeoFenceSelectionScreen(
                uiState = geoFenceUiState,
                handleUiEvent = geoFenceSelectionViewModel::handleUiEvent,
                onNavigateBack = {
                    val items = geoFenceSelectionViewModel.buildGeoFenceControlParametersJson()
                    geoFenceSelectionViewModel.clearUiState()
                    navController.previousBackStackEntry?.savedStateHandle?.set("arg_selected_geo_fences", items)
                    navController.popBackStack()
                },
                onHideKeyBoard = onHideKeyBoard
            )
        }

        composable("param_in_message_selection") {
            // This runs on every recomposition of this destination, not once per entry, so the
            // view model always gets the current template, including any units chosen earlier.
            parametersViewModel.setNotificationTemplate(notificationTemplate)

            // The view model is reset before the chosen parameter is handed back under
            // arg_selected_param_in_message and the screen pops.
            ParamSelectionScreen(
                viewModel = parametersViewModel,
                onDone = {
                        param ->
                    parametersViewModel.reset()
                    navController.previousBackStackEntry?.savedStateHandle?.set("arg_selected_param_in_message", param)
                    navController.popBackStack()
                },
                onHideKeyBoard = onHideKeyBoard
            )
        }
    }
}

/**
 * Returns null until the unit picker has stored a result on this entry. The key and the list type
 * must match what unit_selection sets.
 */
private fun getSelectedUnits(navBackStackEntry: NavBackStackEntry): List<NotificationTarget>? {
    return navBackStackEntry.savedStateHandle.get<List<NotificationTarget>>("arg_selected_units")
}

/**
 * Null until the geofence picker has stored its JSON string on this entry.
 */
private fun getSelectedGeoFences(navBackStackEntry: NavBackStackEntry): String? {
    return navBackStackEntry.savedStateHandle.get<String>("arg_selected_geo_fences")
}

/**
 * Null until the parameter picker has stored its choice on this entry.
 */
private fun getSelectedObriDor(navBackStackEntry: NavBackStackEntry): String? {
    return navBackStackEntry.savedStateHandle.get<String>("arg_selected_param_in_message")
}

/**
 * Ids of the unit groups among the targets, in template order (the groups tab's selection).
 */
private fun NotificationTemplate.getSelectedUnitIds() = units.filter { it.isGroup }.map { it.id }

/**
 * Ids of the single units among the targets, in template order (the units tab's selection).
 */
private fun NotificationTemplate.getUnselectedUnitIds() = units.filter { !it.isGroup }.map { it.id }

/**
 * Replaces the template's targets in place, so the same template object passed in by the caller
 * sees the change. toMutableSet keeps insertion order, so after clear and addAll the list holds
 * the given targets in their order, with duplicates (by equals) dropped.
 */
private fun NotificationTemplate.setSelectedUnits(units: List<NotificationTarget>) {
    val mutableList = this.units.toMutableSet()
    mutableList.apply {
        clear()
        addAll(units)
    }
    this.units = mutableList.toList()
}
