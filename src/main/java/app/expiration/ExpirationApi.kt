/*
 * Declares the account data request that returns expiration data for a session id.
 */
package app.expiration

import app.remote.http.ApiResult
import com.jalberix.bravaro.data.repository.expiration.ExpirationData

interface ExpirationApi {
    fun getAccountData(endpoint: String, paramsJson: String, sid: String): ApiResult<ExpirationData>
}
