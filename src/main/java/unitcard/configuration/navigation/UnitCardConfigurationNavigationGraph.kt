/*
 * Hosts the unit card configuration flow as a NavHost with three destinations, starting at the
 * section list. One UnitCardConfigurationViewModel, built by the activity's app component, is
 * shared by every destination. Each screen reads the current uiState and sends events back through
 * handleUiEvent.
 */
package unitcard.configuration.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.unitcard.fieldtype.UnitCardFieldTypeSelectionScreen
import app.unitcard.fieldtype.UnitCardIndicatorAndSensorTypeSelectionScreen
import app.unitcard.fieldtype.UnitCardSectionListScreen
import com.jalberix.bravaro.presentation.MainActivity
import app.unitcard.UnitCardConfigurationViewModel

@Composable
fun UnitCardConfigurationNavigationGraph(
    navController: NavHostController,
    onNavigateBack: () -> Unit
) {
    // Casts the local context to MainActivity to reach its app component, so composing this graph
    // under any other context throws ClassCastException.
    val context = LocalContext.current as MainActivity
    val appComponent = context.getAppComponent()
    // The view model is obtained outside NavHost, so it is scoped to the enclosing
    // ViewModelStoreOwner rather than to each back stack entry, and all three screens share its
    // state. The factory runs only when no instance is stored yet.
    val viewModel = viewModel(UnitCardConfigurationViewModel::class.java, factory = object :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return appComponent.getUnitCardConfigurationViewModel() as T
        }
    })

    // The route strings here must match the ones the screens pass to navController.navigate.
    NavHost(
        navController = navController,
        startDestination = "screen_configuration_section_list"
    ) {
        composable(
            route = "screen_configuration_section_list"
        ) {
            // Only this screen receives onNavigateBack, the caller's exit callback.
            UnitCardSectionListScreen(
                navController = navController,
                uiState = viewModel.uiState.collectAsState().value,
                handleUiEvent = viewModel::handleUiEvent,
                onNavigateBack = onNavigateBack
            )
        }
        composable(
            route = "screen_field_type_selection"
        ) {
            UnitCardFieldTypeSelectionScreen(
                navController = navController,
                uiState = viewModel.uiState.collectAsState().value,
                handleUiEvent = viewModel::handleUiEvent
            )
        }
        composable(
            route = "screen_indicator_and_sensor_type_selection"
        ) {
            UnitCardIndicatorAndSensorTypeSelectionScreen(
                navController = navController,
                uiState = viewModel.uiState.collectAsState().value,
                handleUiEvent = viewModel::handleUiEvent
            )
        }
    }
}
