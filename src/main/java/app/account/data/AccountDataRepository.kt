/*
 * Adapts account storage to AccountService. Each method maps between AppAccount and the platform
 * Account and delegates to AccountLocalSource, and the three non-suspend methods run inside
 * callSync. getAccountTokenAndSetUrls also rewrites the shared endpoint URLs in ClientInfo before
 * it reads the token.
 */
package app.account.data

import android.accounts.Account
import app.mapper2.mapToAccount
import app.mapper2.mapToAppAccount
import app.service.AccountService
import com.jalberix.bravaro.domain.entities.AppAccount
import config.BuildConfig
import config.ClientInfo
import exception.RepositoryException
import repository.BaseRepository

class AccountDataRepository(
    private val accountLocal: AccountLocalSource
) : BaseRepository(), AccountService {

    override fun setCurrentAccount(account: AppAccount) = callSync {
        accountLocal.updateAccount(account.mapToAccount())
    }

    override fun getCurrentAccount(): AppAccount = callSync {
        // The !! throws when no current account is stored, so one must be set first.
        accountLocal.getCurrentAccount()!!.mapToAppAccount(null)
    }

    override fun getAccounts(includeCurrentAccount: Boolean): List<AppAccount> = callSync {

        val accounts = accountLocal.getAllAccounts()
        // Exclusion compares Account objects with equals, so when there is no current account the
        // filter keeps every account.
        val result = if (includeCurrentAccount) accounts else {
            val currentAccount = accountLocal.getCurrentAccount()
            accounts.filter { it != currentAccount }
        }

        result.map { it.mapToAppAccount() }
    }

    override suspend fun updateAccount(account: AppAccount) {
        accountLocal.saveAccount(account.mapToAccount())
    }

    override suspend fun addAccount(host: String): AppAccount {
        // createAccount must return non-null, and the result is rebuilt from its name, type,
        // sdkUrl and token.
        val account = accountLocal.createAccount(host, ClientInfo.getAppType(), ClientInfo.getSdkUrl(), BuildConfig.isSecure, BuildConfig.isStaging)!!
        return AppAccount(account.name, account.type, account.sdkUrl, account.token)
    }

    override suspend fun reloadAccounts() {
        accountLocal.clearAll()
    }

    override suspend fun deleteAccount(account: AppAccount) {
        accountLocal.removeAccount(account.mapToAccount())
    }

    @Throws(RepositoryException::class)
    override suspend fun getAccountTokenAndSetUrls(accountName: String): String = callSuspend {

        // The first account with this name is used, and if none matches, the !! below throws
        // before any URL changes. A missing service URL becomes an empty string.
        val account: Account? = accountLocal.getAllAccounts().firstOrNull { it.name == accountName }
        val serviceLogin = accountLocal.getServiceUrl(account!!).orEmpty()

        // Choose the API endpoints from the current host and the account's service URL
        if (ClientInfo.getHstUrl().contains("hst-api.qa")) {
            ClientInfo.updateHstUrl(ClientInfo.getHstUrl())
        } else if (serviceLogin == "https://hst-api.tracking.example") {
            ClientInfo.updateHstUrl("https://hst-api.tracking.example")
        } else if (BuildConfig.isCustomHost) {
            ClientInfo.updateSdkUrl(serviceLogin)
            ClientInfo.updateHstUrl(serviceLogin)
            // A service URL S gives S/gis_geocode, and an empty one gives just /gis_geocode.
            ClientInfo.updateGeocodeUrl("$serviceLogin/gis_geocode")
        } else if (serviceLogin != "https://hst-api.tracking.example" && !BuildConfig.isCustomHost) {
            ClientInfo.updateSdkUrl("https://hst-api.tracking.example")
            ClientInfo.updateHstUrl("https://hst-api.tracking.example")
        }

        accountLocal.getAccountToken(account)
    }
}
