package app.service

import com.jalberix.bravaro.domain.entities.AppAccount
import app.remote.http.ServerException

/**
 * Interface for working with user accounts
 */
interface AccountService {
    /**
     *  Gets current user account
     */
    fun getCurrentAccount(): AppAccount

    /**
     * Gets all accounts
     */
    fun getAccounts(useMainHost: Boolean): List<AppAccount>

    /**
     * Sets current account
     */
    fun setCurrentAccount(account: AppAccount)

    /**
     * Updates account
     */
    suspend fun updateAccount(account: AppAccount): Unit

    /**
     * Loads account by id
     */
    suspend fun loadAccount(id: String): AppAccount?

    /**
     * Request access token by code.
     */
    @Throws(ServerException::class)
    suspend fun requestAccessToken(code: String): String

    /**
     *  Reloads accounts list.
     */
    suspend fun reloadAccounts()

    /**
     * Deletes account.
     */
    suspend fun deleteAccount(account: AppAccount)

}
