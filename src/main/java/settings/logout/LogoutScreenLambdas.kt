/*
 * Holds two composable lambdas as object properties, so each is built once when the object
 * initializes and the same instance is returned on every access.
 */
package settings.logout

import androidx.compose.runtime.Composable
import app.ui.accountlist.CommonLoginUiState
import i0.z0_2
import j0.a_2 as j0a
import k0.a_2
import theme.AppColors
import u3.j_2

// Composable lambdas for the logout screen, created once and reused.
object LogoutScreenLambdas {

    /**
     * Passes an empty string as the second argument, with the tint taken from
     * AppColors.iconTint().
     */
    val iconTextComposable: @Composable () -> Unit = {
        z0_2.b(a_2.a(j0a.a.a()), "", tint = AppColors.iconTint())
    }

    /**
     * Builds a new default CommonLoginUiState on each run and passes empty callbacks, so any
     * events LogoutScreen raises are ignored.
     */
    val scaffoldComposable: @Composable () -> Unit = {
        LogoutScreen(
            navController = j_2.d(),
            uiState = CommonLoginUiState(),
            handleUiEvent = { },
            onSaveSubDestination = { },
            onLogoutSuccess = { },
            onNoAccounts = { },
            onShowError = { },
            onHideError = { }
        )
    }
}
