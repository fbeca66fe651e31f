/*
 * Implements GisApi over HttpClient: the provider call sends the parameters as a GET query, and
 * the other call posts them as a body. Inside withTry, a non-successful response goes to
 * throwForResponse before parseStringList reads the string list, and withTry produces the
 * ApiResult.
 */
package app.geocode

import app.remote.http.ApiResult
import app.remote.http.BaseApiService
import app.remote.http.HttpClient
import app.unit.remote.parseStringList

class GisApiClient(private val client: HttpClient) : BaseApiService(), GisApi {

    override fun fetchAddressesByProvider(endpoint: String, params: HttpClient.QueryBuilder): ApiResult<List<String>> {
        return withTry {
            val response = client.getWithQuery(endpoint, params)
            if (!response.isSuccessful) {
                throwForResponse(response)
            }
            parseStringList(response)
        }
    }

    override fun fetchAddresses(endpoint: String, params: HttpClient.QueryBuilder): ApiResult<List<String>> {
        return withTry {
            val response = client.postWithBody(endpoint, params)
            if (!response.isSuccessful) {
                throwForResponse(response)
            }
            parseStringList(response)
        }
    }
}
