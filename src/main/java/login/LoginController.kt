/*
 * Keeps its mode in the args Bundle, so the controller can be rebuilt from the Bundle alone.
 * onCreateView injects the view model, then returns a ComposeView that shows the view model's
 * state. Logout and an empty account list both open the startup screen with false. Errors go to
 * the activity's banner.
 */
package login

import accountlist.AccountListMode
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.login.CommonLoginScreen
import app.login.CommonLoginViewModel
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import theme.AppTheme

/**
 * The account login: the saved accounts to log in with (CommonLoginScreen). With no account left
 * it goes on to the startup login.
 */
class LoginController(args: Bundle) : Controller(args) {

    constructor(mode: AccountListMode) : this(Bundle().apply { putString(KEY_MODE, mode.name) })

    /**
     * A missing key gives LIST; a stored name with no matching entry makes valueOf throw.
     */
    val mode: AccountListMode =
        args.getString(KEY_MODE)?.let { AccountListMode.valueOf(it) } ?: AccountListMode.LIST

    lateinit var commonLoginViewModel: CommonLoginViewModel

    /**
     * Read on each use; it throws while the controller is not attached to a MainActivity.
     */
    private val mainActivity: MainActivity get() = run {
        activity as? MainActivity ?: error("Controller is not attached to activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Injection must run before setContent, which reads the view model.
        mainActivity.getAppComponent().inject(this)
        val navigator = mainActivity.getAppComponent().getAppNavigator()
        return ComposeView(mainActivity).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    CommonLoginScreen(
                        uiState = commonLoginViewModel.uiState,
                        handleUiEvent = commonLoginViewModel::handleUiEvent,
                        onLogoutSuccess = { navigator.openStartup(false) },
                        onNoAccounts = { navigator.openStartup(false) },
                        onShowError = { mainActivity.showError(mainActivity.getString(it)) },
                        onHideError = { mainActivity.hideError() },
                    )
                }
            }
        }
    }

    private companion object {
        const val KEY_MODE = "LoginController.mode"
    }
}
