/*
 * Declares the two calls that fetch address strings from a geocoding endpoint, each returning the
 * list wrapped in ApiResult.
 */
package app.geocode

import app.remote.http.ApiResult
import app.remote.http.HttpClient

interface GisApi {
    /**
     * Get addresses by provider
     */
    fun fetchAddressesByProvider(url: String, params: HttpClient.QueryBuilder): ApiResult<List<String>>

    fun fetchAddresses(url: String, params: HttpClient.QueryBuilder): ApiResult<List<String>>
}
