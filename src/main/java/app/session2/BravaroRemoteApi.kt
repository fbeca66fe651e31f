/*
 * Declares the remote calls for updating and listing tokens, logging in, exchanging an auth hash
 * and two kinds of logout. Each takes the server endpoint and returns an ApiResult, and takes a
 * sid where a session is already open.
 */
package app.session2

import app.remote.http.ApiResult
import com.jalberix.bravaro.remote.model.Session

interface BravaroRemoteApi {
    fun updateToken(endpoint: String, paramsJson: String, sid: String): ApiResult<String>

    fun login(endpoint: String, paramsJson: String): ApiResult<Session>

    fun updateTokenChecked(endpoint: String, paramsJson: String, sid: String): ApiResult<String>

    fun updateTokenVoid(endpoint: String, paramsJson: String, sid: String): ApiResult<Unit>

    fun useAuthHash(endpoint: String, paramsJson: String): ApiResult<Session>

    fun listTokens(endpoint: String, paramsJson: String, sid: String): ApiResult<String>

    fun logout(endpoint: String, sid: String): ApiResult<Unit>

    fun logoutSession(endpoint: String, sid: String): ApiResult<Unit>
}
