/*
 * Drives the account list through one StateFlow of CommonLoginUiState, which handleUiEvent
 * updates. Changing accounts, logging out and deleting the current account all pass through
 * endSession. It runs the server logout in viewModelScope and only then calls its continuation, so
 * the next login or the logout flag comes after the stored session is cleared. The list is reread
 * from the saved accounts on init, launch and resume.
 */
package app.ui.accountlist

import accountlist.SavedAccounts
import android.accounts.Account
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.service.UserPreferences
import app.session2.BravaroRemoteApi
import appupdate.Navigator
import config.ClientInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The account screen the settings open (settings/logout/LogoutScreen): it lists the saved
 * accounts; choosing one changes to it (its saved auth hash logs in through the splash), the
 * logout button ends the current session, and deleting an account removes it, ending the session
 * too when it is the logged-in one. Ending the session logs it out on the server (core/logout) and
 * clears the stored session id.
 */
class AccountListViewModel(
    private val navigator: Navigator,
    private val savedAccounts: SavedAccounts,
    private val userPreferences: UserPreferences,
    private val remoteApi: BravaroRemoteApi,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CommonLoginUiState())

    /**
     * Set together with isEditorOpen through setMode; SHOW_LOGOUT is the only mode and the
     * default.
     */
    var mode: AccountListEvent = AccountListEvent.SHOW_LOGOUT
        private set

    /** Whether the screen was opened over an editor (kept for the screens that open it). */
    var isEditorOpen: Boolean = false
        private set

    fun getUiState(): StateFlow<CommonLoginUiState> = _uiState.asStateFlow()

    fun setMode(mode: AccountListEvent, isEditorOpen: Boolean) {
        this.mode = mode
        this.isEditorOpen = isEditorOpen
    }

    fun handleUiEvent(event: CommonLoginUiEvent) {
        when (event) {
            // Rereading on resume picks up accounts added or removed while the screen was away.
            CommonLoginUiEvent.Init, CommonLoginUiEvent.ScreenLaunched, CommonLoginUiEvent.ScreenResumed -> reload()
            is CommonLoginUiEvent.AccountSelected -> changeTo(event.account)
            is CommonLoginUiEvent.DeleteAccount -> delete(event.account, event.logout)
            // The screen's logout button.
            is CommonLoginUiEvent.SetLoading -> endSession { _uiState.value = _uiState.value.copy(isLogoutSuccess = true) }
            is CommonLoginUiEvent.AuthHashSubmitted -> navigator.loginWithHash(event.authHash)
            CommonLoginUiEvent.NoAccounts -> _uiState.value = _uiState.value.copy(isNoAccounts = true)
            // The app bar's exit action: the account login over the root screen; Back returns to this screen.
            CommonLoginUiEvent.BackClicked -> navigator.showLoginOrList(isEditorOpen)
            CommonLoginUiEvent.Disposed -> Unit
        }
    }

    private fun reload() {
        val accounts = savedAccounts.accounts()
        // A selection that is no longer among the saved accounts is dropped, and an empty list
        // sets isNoAccounts.
        _uiState.value = _uiState.value.copy(
            accounts = accounts,
            selectedAccount = _uiState.value.selectedAccount?.takeIf { it in accounts },
            isNoAccounts = accounts.isEmpty(),
        )
    }

    /**
     * Matched by name against the logged-in user.
     */
    private fun isCurrent(account: Account): Boolean = account.name == userPreferences.getCurrentUser().name

    private fun changeTo(account: Account) {
        val authHash = savedAccounts.authHash(account)
        // With no saved hash the account cannot be logged into, so the selection clears and
        // hasError is set.
        if (authHash.isNullOrEmpty()) {
            _uiState.value = _uiState.value.copy(selectedAccount = null, hasError = true)
            return
        }
        // the logged-in account is already in use: nothing to change to, so no row waits
        if (isCurrent(account)) return
        _uiState.value = _uiState.value.copy(selectedAccount = account, hasError = false)
        // The old session ends before the hash login starts, and the selected row stays marked in
        // the meantime.
        endSession { navigator.loginWithHash(authHash) }
    }

    private fun delete(account: Account, logout: Boolean) {
        val current = isCurrent(account)
        // The list is reread right after removal; deleting an account that is not the logged-in
        // one, or deleting without logout, ends no session.
        savedAccounts.remove(account)
        reload()
        if (logout && current) {
            endSession { _uiState.value = _uiState.value.copy(isLogoutSuccess = true) }
        }
    }

    /**
     * Logs the session out on the server and clears it here; a failed server call (offline, or a
     * session the server has already dropped) still clears it, so the user is logged out.
     */
    private fun endSession(then: () -> Unit) {
        // The session id is read before the coroutine starts; with none stored, the server call is
        // skipped.
        val sid = userPreferences.getSessionId().orEmpty()
        viewModelScope.launch {
            if (sid.isNotEmpty()) {
                withContext(Dispatchers.IO) {
                    // runCatching swallows the call's failure, so the local logout below still
                    // runs.
                    runCatching { remoteApi.logoutSession(ClientInfo.getBaseUrl(), sid) }
                }
            }
            // The stored session is cleared on viewModelScope's main dispatcher, and then() runs
            // after it.
            userPreferences.logout(sid)
            then()
        }
    }
}
