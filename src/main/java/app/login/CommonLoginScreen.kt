/*
 * Renders a login screen with a logo, the list of stored accounts and a footer button, and
 * forwards every account action to handleUiEvent as a CommonLoginUiEvent. Data flows one way: the
 * caller supplies CommonLoginUiState, and effects keyed on its flags turn logout success, an empty
 * account list and errors into the navigation and error callbacks. Init is sent on first
 * composition and Disposed when the screen leaves composition, so the handler sees both ends of
 * the screen's life. Local remembered state decides which dialog is composed.
 */
package app.login

import android.accounts.Account
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.accountlist.CommonLoginUiEvent
import app.ui.accountlist.CommonLoginUiState
import app.ui.accountlist.AccountList
import app.ui.button.AppButton
import ui.component.VerticalSpacer
import theme.AppDefaults
import theme.AppTheme
import compose.dialog.ConfirmDialog
import compose.dialog.ErrorDialog
import compose.dialog.TextInputDialog
import network.runIfConnected
import online.iotplatform.iotsolution.R

@Composable
fun CommonLoginScreen(
    uiState: CommonLoginUiState,
    handleUiEvent: (CommonLoginUiEvent) -> Unit,
    onLogoutSuccess: () -> Unit,
    onNoAccounts: () -> Unit,
    onShowError: (Int) -> Unit,
    onHideError: () -> Unit,
) {

    val context = LocalContext.current
    // Null means no delete is pending; a non-null account makes the confirm dialog below compose,
    // and it survives recomposition through remember.
    var accountToDelete by remember { mutableStateOf<Account?>(null) }
    var showSignIn by remember { mutableStateOf(false)}
    var showExpired by remember { mutableStateOf(false)}

    // init
    LaunchedEffect(Unit) { handleUiEvent(CommonLoginUiEvent.Init) }
    // Keyed on the flag, so the effect reruns only when the flag changes and fires the callback
    // only on the change to true; a flag that stays true does not call it again.
    LaunchedEffect(uiState.isLogoutSuccess) {
        if (uiState.isLogoutSuccess) onLogoutSuccess()
    }
    LaunchedEffect(uiState.isNoAccounts) {
        if (uiState.isNoAccounts) onNoAccounts()
    }
    LaunchedEffect(uiState.hasError) {
        // Whatever the error, the same access_denied string resource is passed on.
        if (uiState.hasError) onShowError(R.string.access_denied)
    }
    // The empty body runs nothing on entry; only onDispose matters, sending Disposed once when
    // this screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            handleUiEvent(CommonLoginUiEvent.Disposed)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpacer(height = 60.dp)
            Image(painterResource(R.drawable.splash_logo), "",
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 48.dp, end = 48.dp)  )
            VerticalSpacer(height = 60.dp)

            // Accounts
            AccountList(
                uiState = uiState,
                modifier = Modifier,
                onLogin = { account ->
                    runIfConnected(context) {
                        // Any shown error is cleared before the selection event is sent, and both
                        // happen only inside the runIfConnected block.
                        onHideError()
                        handleUiEvent(CommonLoginUiEvent.AccountSelected(account))
                    }
                },
                onDeleteAccount = { account ->
                    runIfConnected(context) {
                        // Only marks the account; nothing is deleted until the confirm dialog is
                        // accepted.
                        accountToDelete = account
                    }
                },
                onHideError = onHideError
            )
        }

        // footer
        AppButton(
            text = stringResource(R.string.sign_in_another),
            modifier = Modifier.padding(AppDefaults.padding()),
            onClick = { showSignIn = true },
            onLongClick = {
                runIfConnected(context) {
                    onHideError()
                    handleUiEvent(CommonLoginUiEvent.NoAccounts)
                }
            }
        )
    }

    // The dialog stays up while the account is set; confirming sends the delete with false and
    // then clears the account, as dismissing does.
    accountToDelete?.let {
        ConfirmDialog(
            stringResource(R.string.really_delete_account),
            onDismiss = { accountToDelete = null },
            onConfirm = { accountToDelete?.let { account ->
                handleUiEvent(
                    CommonLoginUiEvent.DeleteAccount(
                        account,
                        false
                    )
                )
            }
                accountToDelete = null
            }
        )
    }

    if (showSignIn) {
        // The entered text goes unchanged into AuthHashSubmitted; dismissing is what sets
        // showSignIn back to false.
        TextInputDialog("Enter AuthHash", onDismiss = { showSignIn = false }, onConfirm = { authhash ->
            handleUiEvent(CommonLoginUiEvent.AuthHashSubmitted(authhash))
        })
    }

    if (showExpired) {
        ErrorDialog(
            stringResource(R.string.local_expiried),
            onDismiss = { showExpired = false },
            onRetry = onLogoutSuccess
        )
    }
}
