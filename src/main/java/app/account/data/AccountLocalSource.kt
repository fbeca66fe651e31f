/*
 * Declares the account storage operations the repository relies on. The nullable results mark
 * lookups and creation that may yield nothing.
 */
package app.account.data

import android.accounts.Account
import com.jalberix.bravaro.domain.entities.AppAccount

interface AccountLocalSource {
    suspend fun createAccount(host: String, appType: String, sdkUrl: String, isSecure: Boolean, isStaging: Boolean): AppAccount?
    suspend fun getAccountToken(account: Account): String
    suspend fun clearAll()
    suspend fun removeAccount(account: Account)
    suspend fun saveAccount(account: Account)
    fun getCurrentAccount(): Account?
    fun updateAccount(account: Account)
    fun getAllAccounts(): List<Account>
    fun getServiceUrl(account: Account): String?
}
