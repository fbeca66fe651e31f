/*
 * Compose screen that lists stored accounts, lets the user pick one, delete one after
 * confirmation, or trigger logout. It reads flags from uiState and turns them into the caller's
 * callbacks, and it reports user actions back through handleUiEvent as CommonLoginUiEvent values.
 * Lifecycle events come in a fixed order: ScreenLaunched and then ScreenResumed on entering
 * composition, and Disposed on leaving it. The only local state is the account waiting for delete
 * confirmation.
 */
package settings.logout

import android.accounts.Account
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.appbar.AppBar
import app.ui.accountlist.CommonLoginUiEvent
import app.ui.accountlist.CommonLoginUiState
import app.ui.accountlist.AccountList
import app.ui.button.AppButton
import theme.AppDefaults
import theme.AppColors
import theme.AppTheme
import compose.dialog.ConfirmDialog
import network.runIfConnected
import online.iotplatform.iotsolution.R

@Composable
fun LogoutScreen(
    navController: NavController, uiState: CommonLoginUiState,
    handleUiEvent: (CommonLoginUiEvent) -> Unit,
    onSaveSubDestination: () -> Unit, onLogoutSuccess: () -> Unit,
    onNoAccounts: () -> Unit, onShowError: (Int) -> Unit,
    onHideError: () -> Unit
) {

    val context = LocalContext.current
    val scaffoldState = rememberScaffoldState()
    // Null means no delete dialog is shown. It is held with remember, so it survives recomposition
    // but is not restored after the activity is recreated.
    var selectedAccount by remember { mutableStateOf<Account?>(null) }

    // Keyed on Unit, so this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        handleUiEvent(CommonLoginUiEvent.ScreenLaunched)
        handleUiEvent(CommonLoginUiEvent.ScreenResumed)
    }
    // Keyed on the flag itself, so onLogoutSuccess fires only when the value changes to true. A
    // flag that stays true does not fire again on recomposition.
    LaunchedEffect(uiState.isLogoutSuccess) {
        if (uiState.isLogoutSuccess) {
            onLogoutSuccess()
        }
    }
    // Follows the same change-only pattern as the logout flag. A repeated true value does not call
    // onNoAccounts twice.
    LaunchedEffect(uiState.isNoAccounts) {
        if (uiState.isNoAccounts) {
            onNoAccounts()
        }
    }
    LaunchedEffect(uiState.hasError) {
        if (uiState.hasError) {
            // Every error state shows the same access_denied message, whatever caused the error.
            onShowError(R.string.access_denied)
        }
    }
    // Disposed pairs with the launch events above and is sent when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            handleUiEvent(CommonLoginUiEvent.Disposed)
        }
    }

    Scaffold(scaffoldState = scaffoldState,
        topBar = {
            AppBar(title = stringResource(R.string.logout),
                icon = Icons.Default.ArrowBack,
                onNavigationClick = { navController.navigateUp() },
                actionBarText = {
                    IconButton(onClick = {
                        onSaveSubDestination()
                        handleUiEvent(CommonLoginUiEvent.BackClicked)
                    }, content = { Icon(Icons.Filled.ExitToApp, "", tint = AppColors.iconTint()) })
                })
        },
        backgroundColor = AppTheme.colors.background) { padding ->
        Column (
            modifier = Modifier.padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) makes the list take the remaining height, which pushes the logout button
            // to the bottom of the column.
            AccountList(
                uiState, Modifier
                    .padding(top = 60.dp)
                    .weight(weight = 1f),
                onLogin = { account ->
                    runIfConnected(context) {
                        // The previous error is cleared before the new selection is sent, so a
                        // stale message does not stay over the new attempt.
                        onHideError()
                        handleUiEvent(CommonLoginUiEvent.AccountSelected(account))
                    }
                },
                onDeleteAccount = { account ->
                    runIfConnected(context) {
                        // This only records the account. Nothing is deleted until the dialog below
                        // is confirmed.
                        selectedAccount = account
                    }
                },
                onHideError = { onHideError() }
            )

            AppButton(
                text = stringResource(id = R.string.logout),
                modifier = Modifier.padding(AppDefaults.buttonPadding()),
                onClick = {
                    runIfConnected(context) {
                        // Only hiding the error sits inside the runIfConnected block.
                        // SetLoading(false) is outside it, so it is sent on every click.
                        onHideError()
                    }
                    handleUiEvent(CommonLoginUiEvent.SetLoading(false))
                }
            )
        }
    }
    // The dialog is shown only while an account is pending deletion. Dismissing it clears the
    // pending account. Confirming sends DeleteAccount and then clears the pending account too.
    if (selectedAccount != null) {
        ConfirmDialog(
            stringResource(R.string.really_delete_account),
            onDismiss = { selectedAccount = null },
            onConfirm = {
                selectedAccount?.let { account ->
                    handleUiEvent(CommonLoginUiEvent.DeleteAccount(account, true))
                }
                selectedAccount = null
            }
        )
    }
}
