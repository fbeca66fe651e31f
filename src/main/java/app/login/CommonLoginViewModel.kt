/*
 * Keeps the account list screen's Compose state and reacts to its events. Init and resume re-read
 * the saved accounts. Choosing an account and typing a hash both go through
 * navigator.loginWithHash, and deleting an account removes it and then reloads, so the list
 * mirrors SavedAccounts after each of these events.
 */
package app.login

import accountlist.AccountListMode
import accountlist.SavedAccounts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.ui.accountlist.CommonLoginUiEvent
import app.ui.accountlist.CommonLoginUiState
import appupdate.Navigator

/**
 * Handles the account list: it lists the saved accounts; choosing one logs in with the auth hash
 * saved with it (through the splash, as a hash typed in does), deleting one removes it, and with
 * no account left the startup login opens (or, in the login asked for from the startup login, the
 * sign-in with another account stays).
 */
class CommonLoginViewModel(
    private val navigator: Navigator,
    private val savedAccounts: SavedAccounts,
    val mode: AccountListMode,
) {
    var uiState by mutableStateOf(CommonLoginUiState())
        private set

    fun handleUiEvent(event: CommonLoginUiEvent) {
        when (event) {
            CommonLoginUiEvent.Init, CommonLoginUiEvent.ScreenResumed -> reload()
            is CommonLoginUiEvent.AccountSelected -> {
                // hasError is cleared before the lookup, so an earlier failure does not linger
                // once a usable account is chosen.
                uiState = uiState.copy(selectedAccount = event.account, hasError = false)
                val authHash = savedAccounts.authHash(event.account)
                // An account with no stored hash, or an empty one, cannot log in; the screen is
                // flagged with an error instead.
                if (authHash.isNullOrEmpty()) {
                    uiState = uiState.copy(hasError = true)
                } else {
                    navigator.loginWithHash(authHash)
                }
            }
            is CommonLoginUiEvent.DeleteAccount -> {
                savedAccounts.remove(event.account)
                // Reloading after the removal refreshes the list, and can set isNoAccounts when
                // the last account was deleted in LIST mode.
                reload()
                if (event.logout) uiState = uiState.copy(isLogoutSuccess = true)
            }
            is CommonLoginUiEvent.AuthHashSubmitted -> navigator.loginWithHash(event.authHash)
            CommonLoginUiEvent.NoAccounts -> uiState = uiState.copy(isNoAccounts = true)
            else -> Unit
        }
    }

    private fun reload() {
        val accounts = savedAccounts.accounts()
        // A selected account that is no longer saved is dropped from the selection.
        uiState = uiState.copy(
            accounts = accounts,
            selectedAccount = uiState.selectedAccount?.takeIf { it in accounts },
            // Only the list the splash opened goes on to the startup login when it runs empty; the
            // login asked for from there stays, to sign in with another account.
            isNoAccounts = accounts.isEmpty() && mode == AccountListMode.LIST,
        )
    }
}
