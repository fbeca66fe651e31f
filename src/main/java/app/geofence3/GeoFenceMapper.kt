/*
 * Turns the JSON reply of a zone or zones-group update into a model object wrapped in ApiResult.
 * Both parsers expect an array whose element 0 is the id and whose element 1 is the data object,
 * and return ApiResult wrapping a new Error for any other top-level shape. After the "id" check
 * passes, a missing or wrongly typed required field makes a Gson accessor throw instead of
 * returning an error result. The model's id comes from element 0, and its resourceId is copied
 * from the caller.
 */
package app.geofence3

import app.remote.http.ApiResult
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.remote.model.Error
import com.jalberix.bravaro.remote.model.GeoFence
import com.jalberix.bravaro.remote.model.GeoFenceRect
import com.jalberix.bravaro.remote.model.GeoFencesGroup

fun parseGeoFence(json: JsonElement?, resourceId: Long): ApiResult<GeoFence?> {
    // isJsonObject is checked before the array test, so an object reply (such as an error object)
    // is treated as having no data.
    if (json == null || json.isJsonObject) return ApiResult(Error())
    if (json !is JsonArray) return ApiResult(Error())
    val arr: JsonArray = json
    // A reply such as [12, {...}] gives id 12, while an array with fewer than two elements is
    // rejected.
    val idVal: Long? = if (arr.size() < 2) null else arr.get(0)?.asLong
    if (idVal == null) return ApiResult(Error())
    val datTmp: JsonElement? = arr.get(1)
    // Element 1 must pass isJsonObject before it is read as an object; asJsonObject still throws if it is
    // not one.
    if (datTmp == null || !datTmp.isJsonObject) return ApiResult(Error())
    val row: JsonObject = datTmp.asJsonObject
    // The presence of "id" is only checked here; its value is not read, because the id comes from
    // element 0.
    if (!row.has("id")) return ApiResult(Error())
    // "b" must be an object that has all six bounds keys.
    val bd: JsonObject = row.get("b").asJsonObject
    val b = GeoFenceRect(
        bd.get("min_x").asDouble,
        bd.get("min_y").asDouble,
        bd.get("max_x").asDouble,
        bd.get("max_y").asDouble,
        bd.get("cen_x").asDouble,
        bd.get("cen_y").asDouble
    )
    // Only "icon" is optional and defaults to an empty string; "n", "d" and "t" must be present.
    val geoFence = GeoFence(
        id = idVal,
        resourceId = resourceId,
        name = row.get("n").asString,
        icon = if (row.has("icon")) row.get("icon").asString else "",
        description = row.get("d").asString,
        type = row.get("t").asInt,
        b = b
    )
    return ApiResult(geoFence)
}

fun parseGeoFencesGroup(json: JsonElement?, resourceId: Long): ApiResult<GeoFencesGroup?> {
    // This applies the same shape checks as parseGeoFence, in the same order.
    if (json == null || json.isJsonObject) return ApiResult(Error())
    if (json !is JsonArray) return ApiResult(Error())
    val arr: JsonArray = json
    val idVal: Long? = if (arr.size() < 2) null else arr.get(0)?.asLong
    if (idVal == null) return ApiResult(Error())
    val res0: JsonElement? = arr.get(1)
    if (res0 == null || !res0.isJsonObject) return ApiResult(Error())
    val row: JsonObject = res0.asJsonObject
    if (!row.has("id")) return ApiResult(Error())

    // "zns" is required and every element is read as a Long zone id; an empty array gives an empty
    // zone list.
    val zoneArr: JsonArray = row.get("zns").asJsonArray
    val zoneIds: MutableList<Long> = ArrayList()
    if (zoneArr.size() > 0) for (e in zoneArr) zoneIds.add(e.asLong)

    val geoFencesGroup = GeoFencesGroup(
        id = idVal,
        resourceId = resourceId,
        name = row.get("n").asString,
        description = row.get("d").asString,
        zones = zoneIds
    )
    return ApiResult(geoFencesGroup)
}
