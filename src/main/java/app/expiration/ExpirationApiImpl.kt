/*
 * Sends the account data request as a GET to the bravaro ajax page under the given endpoint, with
 * the service name, JSON params and session id as query parameters, and hands the response to
 * toExpirationData inside withTry.
 */
package app.expiration

import app.remote.http.ApiResult
import app.remote.http.BaseApiService
import app.remote.http.HttpClient
import com.jalberix.bravaro.data.repository.expiration.ExpirationData

class ExpirationApiImpl(private val client: HttpClient) : BaseApiService(), ExpirationApi {

    override fun getAccountData(endpoint: String, paramsJson: String, sid: String): ApiResult<ExpirationData> {
        return withTry {
            val httpAddress = "$endpoint/bravaro/ajax.html"
            val queryBuilderPlatform = HttpClient.QueryBuilder().apply {
                add("svc", "core/get_account_data")
                add("params", paramsJson)
                add("sid", sid)
            }
            val response = client.getWithQuery(httpAddress, queryBuilderPlatform)
            // Non-success HTTP statuses go to throwForResponse before the mapper reads the body.
            if (!response.isSuccessful) {
                throwForResponse(response)
            }
            toExpirationData(response)
        }
    }

}
