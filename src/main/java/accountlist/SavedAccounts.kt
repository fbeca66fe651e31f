/*
 * Keeps the device's logins in the platform AccountManager as one account per name, with the auth
 * hash stored as that account's password. save adds or refreshes an account, authHash reads the
 * hash back and remove drops the account. Every call goes through accountType, so only the app's
 * own accounts are seen.
 */
package accountlist

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import config.ClientInfo

/**
 * The accounts a user has logged in with on this device, kept in the platform AccountManager under
 * the app's account type, each with the auth hash it logs in with. They outlive the process, so
 * on the next start the splash offers them in the account list.
 */
class SavedAccounts(context: Context) {

    private val accountManager = AccountManager.get(context)
    /**
     * This is a getter, so every call reads the current ClientInfo app type.
     */
    private val accountType: String get() = ClientInfo.getAppType()

    fun accounts(): List<Account> = accountManager.getAccountsByType(accountType).toList()

    fun hasAccounts(): Boolean = accounts().isNotEmpty()

    /** Saves the account, or gives an account saved before the hash it logged in with now. */
    fun save(name: String, authHash: String) {
        val account = Account(name, accountType)
        // addAccountExplicitly returns false when the account already exists, and then the stored
        // hash is overwritten; saving "ann" twice keeps one account that holds the second hash.
        if (!accountManager.addAccountExplicitly(account, authHash, null)) {
            accountManager.setPassword(account, authHash)
        }
    }

    /** Null when the account holds no hash. */
    fun authHash(account: Account): String? = accountManager.getPassword(account)

    fun remove(account: Account) {
        accountManager.removeAccountExplicitly(account)
    }
}
