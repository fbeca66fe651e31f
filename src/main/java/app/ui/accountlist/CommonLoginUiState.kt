package app.ui.accountlist

import android.accounts.Account

/**
 * What the account list shows: the saved accounts, the one chosen, and the one-shot outcomes the
 * screen hands to its host (logged out, no accounts left, access denied).
 */
data class CommonLoginUiState(
    val accounts: List<Account> = emptyList(),
    val selectedAccount: Account? = null,
    val isLogoutSuccess: Boolean = false,
    val isNoAccounts: Boolean = false,
    val hasError: Boolean = false,
)
