/*
 * Hosts the settings section as a Compose navigation graph that starts on the settings list and
 * has one route per sub-screen or nested graph. View models are resolved from the activity's app
 * component before NavHost and handed to the screens, so their state outlives moves between
 * routes. The settings view model also holds a pending route: logout stores its own route there,
 * and the graph's next launch navigates to it and clears it.
 */
package settings.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jalberix.bravaro.di.component.daggerViewModel
import app.mapsettings.MapSettingsViewModel
import app.mapsettings.mapSettingsScreen
import app.navbar.NavigationBarSettingsViewModel
import app.navbar.NavigationBarSettingsScreen
import app.settings.passwordchange.PasswordChangeScreen
import app.settings.passwordchange.PasswordChangeViewModel
import app.ui.accountlist.AccountListEvent
import app.ui.accountlist.AccountListViewModel
import app.ui.messages.showToast
import app.userMessage2.navGraph
import com.jalberix.bravaro.presentation.MainActivity
import bralavia.BralaViaScreen
import bralavia.BralaViaViewModel
import online.iotplatform.iotsolution.R
import settings.logout.LogoutScreen
import support.SupportMailBase
import unitcard.configuration.navigation.UnitCardConfigurationNavigationGraph
import app.settings2.SettingsViewModel
import app.settings2.SettingsScreen

@Composable
fun SettingsNavigationGraph(
    navController: NavHostController,
    onHideSettingsBadge: () -> Unit,
    onToggleBottomNavigationBarVisibility: (Boolean) -> Unit,
    onLogoutSuccess: () -> Unit,
    onNoAccounts: () -> Unit,
    onShowError: (errorInfo: Int) -> Unit,
    onHideError: () -> Unit
) {
    // This composable must be hosted by MainActivity, or the cast throws ClassCastException. The
    // activity supplies the app component and is also the context used to start the mail chooser.
    val activity = LocalContext.current as MainActivity
    val appComponent = activity.appComponent
    // Every view model here is built from the app component when the graph is composed, whichever
    // route is shown first.
    val settingsViewModel: SettingsViewModel = daggerViewModel {
        return@daggerViewModel appComponent.getSettingsViewModel()
    }

    val mapSettingsViewModel: MapSettingsViewModel = daggerViewModel {
        return@daggerViewModel appComponent.getMapSettingsViewModel()
    }

    val navigationBarViewModel: NavigationBarSettingsViewModel = daggerViewModel {
        return@daggerViewModel appComponent.getNavigationBarSettingsViewModel()
    }

    val bralaViaViewModel: BralaViaViewModel = daggerViewModel {
        return@daggerViewModel appComponent.getBralaViaViewModel()
    }

    val passwordChangeViewModel: PasswordChangeViewModel = daggerViewModel {
        return@daggerViewModel appComponent.getPasswordChangeViewModel()
    }

    val accountListViewModel: AccountListViewModel = daggerViewModel {
        return@daggerViewModel appComponent.getAccountListViewModel()
    }

    // Navigate to a pending destination once, then clear it
    LaunchedEffect(Unit) {
        // A null value means there is no pending route, so nothing happens. A route such as
        // screen_logout is navigated to and then reset to null, so a later launch does not repeat
        // it.
        settingsViewModel.getScreenTitle()?.let {
            navController.navigate(it)
            settingsViewModel.setScreenTitle(null)
        }
    }

    NavHost(navController, startDestination = "screen_settings") {

        composable("screen_settings") {
            // This runs during composition, so it repeats on each recomposition. Only this root
            // route passes true, so the bottom bar shows on the settings list alone.
            onToggleBottomNavigationBarVisibility(true)

            SettingsScreen(
                navController,
                settingsViewModel.getUiState().collectAsState().value,
                settingsViewModel::handleUiEvent,
                onHideSettingsBadge,
            )
        }

        composable("graph_map_settings") {
            onToggleBottomNavigationBarVisibility(false)

            mapSettingsScreen(
                onNavigateBack = { navController.navigateUp() },
                viewModel = mapSettingsViewModel,
            )
        }

        composable("screen_navigation_bar_settings") {
            onToggleBottomNavigationBarVisibility(false)

            NavigationBarSettingsScreen(
                navController,
                navigationBarViewModel.getUiState().collectAsState().value,
                navigationBarViewModel::handleUiEvent,
            )
        }

        composable("graph_unit_card_configuration") {
            onToggleBottomNavigationBarVisibility(false)
            // Because this is called from composition, the event is logged whenever this route
            // composes.
            settingsViewModel.logCardSettingsEvent()

            // The nested graph gets its own controller, so its inner back stack is separate. Its
            // back action pops this outer route.
            UnitCardConfigurationNavigationGraph(
                rememberNavController(),
                onNavigateBack = { navController.navigateUp() }
            )
        }

        composable("screen_unit_info_tab_settings") {
            onToggleBottomNavigationBarVisibility(false)

            BralaViaScreen(
                navigateBack = { navController.navigateUp() },
                bralaViaViewModel
            )
        }

        composable("screen_password_change") {
            onToggleBottomNavigationBarVisibility(false)

            // The screen receives the settings handler as well as its own, so its events can also
            // reach settings state.
            PasswordChangeScreen(
                navController,
                passwordChangeViewModel.getUiState().collectAsState().value,
                passwordChangeViewModel::handleUiEvent,
                settingsViewModel::handleUiEvent
            )
        }

        composable("graph_user_message") {
            onToggleBottomNavigationBarVisibility(false)

            navGraph(
                rememberNavController(),
                onNavigateBack = { navController.navigateUp() }
            )
        }

        composable("graph_faq") {
            onToggleBottomNavigationBarVisibility(false)

            // The FAQ route draws no UI. Keyed on Unit, this runs once when the route enters
            // composition and opens a chooser over the mail intent that SupportMailBase builds
            // from the user name. It then pops the route.
            LaunchedEffect(Unit) {
                try {
                    val context: Context = activity
                    val intent = SupportMailBase.createEmailIntent(context, settingsViewModel.getUserName())
                    val chooserIntent = Intent.createChooser(
                        intent,
                        activity.getString(R.string.feedback)
                    )
                    context.startActivity(chooserIntent)
                } catch (e: ActivityNotFoundException) {
                    val context: Context = activity
                    showToast(
                        context,
                        context.getString(R.string.no_email_client_installed)
                    )
                }
                navController.navigateUp()
            }
        }

        composable("screen_logout") {
            onToggleBottomNavigationBarVisibility(false)
            // This puts the account list into logout mode each time the route composes, before the
            // screen reads its state.
            accountListViewModel.setMode(AccountListEvent.SHOW_LOGOUT, false)

            LogoutScreen(
                navController,
                accountListViewModel.getUiState().collectAsState().value,
                accountListViewModel::handleUiEvent,
                onSaveSubDestination = { settingsViewModel.setScreenTitle("screen_logout") },
                onLogoutSuccess,
                onNoAccounts,
                onShowError,
                onHideError,
            )
        }
    }
}
