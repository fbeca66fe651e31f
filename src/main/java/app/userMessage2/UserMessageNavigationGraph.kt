/*
 * Sets up a two-destination navigation host for user messages, with the list screen as the start
 * and a details screen reached by route name. One view model, taken from the activity's app
 * component, is created outside the host so both destinations render from the same collected UI
 * state. The details screen gets no route arguments and relies on that shared state.
 */
package app.userMessage2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.userMessage.UserMessageListScreen
import app.userMessage.UserMessageViewModel
import app.userMessage.showUserMessageDetails
import com.jalberix.bravaro.presentation.MainActivity

@Composable
fun navGraph(
    navController: NavHostController,
    onNavigateBack: () -> Unit
) {
    // The host must be a MainActivity; in any other context this cast throws.
    val activity = LocalContext.current as MainActivity
    val appComponent = activity.getAppComponent()

    val viewModel: UserMessageViewModel =
        viewModel(
            factory = object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return appComponent.getUserMessageViewModel() as T
                }
            }
        )
    NavHost(navController = navController, startDestination = "screen_user_message_list"){
        composable("screen_user_message_list"){
            UserMessageListScreen(navController,viewModel.uiState.collectAsState().value,viewModel::handleUiEvent,onNavigateBack)
        }
        composable("screen_user_message_details"){
            showUserMessageDetails(navController,viewModel.uiState.collectAsState().value)
        }
    }

}
