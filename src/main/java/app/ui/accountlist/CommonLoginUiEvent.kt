/*
 * Events the account list screens send to their view model. Parameterless lifecycle and navigation
 * signals are singleton objects. User actions carry their account, authorization hash or loading
 * flag as data classes.
 */
package app.ui.accountlist

import android.accounts.Account

/** What the account list screens report to their view model. */
sealed class CommonLoginUiEvent {
    object Init : CommonLoginUiEvent()
    object ScreenLaunched : CommonLoginUiEvent()
    object ScreenResumed : CommonLoginUiEvent()
    object BackClicked : CommonLoginUiEvent()
    object Disposed : CommonLoginUiEvent()
    /** The user asks for the login without a saved account. */
    object NoAccounts : CommonLoginUiEvent()
    data class AccountSelected(val account: Account) : CommonLoginUiEvent()
    /** logout: the account is removed as part of logging out of it. */
    data class DeleteAccount(val account: Account, val logout: Boolean) : CommonLoginUiEvent()
    data class AuthHashSubmitted(val authHash: String) : CommonLoginUiEvent()
    /**
     * Reports a loading state to show or clear.
     */
    data class SetLoading(val loading: Boolean) : CommonLoginUiEvent()
}
