/*
 * Fetches expiration data for a session by sending a JSON params object with type 2 to the account
 * data API at the base URL, then unwraps the ApiResult through unwrapOrThrow.
 */
package app.expiration

import app.datasource.ExpirationDataSource
import app.remote.http.ResultUnwrapper
import network.UrlHelper
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.repository.expiration.ExpirationData

class ExpirationRepository(private val expirationApi: ExpirationApi, private val urlHelper: UrlHelper) : ResultUnwrapper(), ExpirationDataSource {

    override fun getExpirationData(sid: String): ExpirationData {
        val params = JsonObject().apply {
            addProperty("type", 2)
        }
        return unwrapOrThrow(expirationApi.getAccountData(
            urlHelper.baseUrl(),
            params.toString(),
            sid
        ))
    }

    companion object {
    }
}
