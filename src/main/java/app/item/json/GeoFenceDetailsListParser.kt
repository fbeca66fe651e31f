/*
 * Parses a get_zone_data reply into a list of GeoFenceDetailsData by handing each array element to
 * Gson.
 */
package app.item.json

import app.remote.http.ApiResult
import app.remote.http.JsonResponseParser
import app.remote.http.ErrorParser.parseError
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import com.jalberix.bravaro.remote.model.Error

/**
 * Reads the reply of resource/get_zone_data: an array of zone objects, or a server error object.
 */
class GeoFenceDetailsListParser(gson: Gson) : JsonResponseParser<List<GeoFenceDetailsData>>(gson) {

    override fun parseJson(j: JsonElement?): ApiResult<List<GeoFenceDetailsData>> {
        // An error object takes precedence over everything else; any other reply that is not an
        // array becomes an empty Error.
        parseError(j)?.let { return ApiResult(it) }
        if (j == null || !j.isJsonArray) return ApiResult(Error())
        // The result keeps the order of the server's array.
        return ApiResult(j.asJsonArray.map { gson.fromJson(it, GeoFenceDetailsData::class.java) })
    }
}
