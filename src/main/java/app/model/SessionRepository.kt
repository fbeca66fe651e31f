/*
 * Declares the session calls: saving credentials, logging in by password or token, logging out by
 * session id, setting the host, and fetching item data as strings.
 */
package app.model

import com.jalberix.bravaro.data.model.SessionData

interface SessionRepository {
    fun saveCredentials(userName: String, password: String)
    fun requestItemData(itemId: Long, params: String): String
    fun requestItemsData(itemId: Long, itemIds: LongArray, params: String): String
    fun login(userName: String, password: String): SessionData
    fun logout(sessionId: String)
    fun setHost(host: String)
    fun loginWithToken(token: String, userId: Long, host: String): SessionData
}
