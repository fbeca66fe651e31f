/*
 * Turns the JSON answer to a messages-layer request into an ApiResult holding TracksInfo. A server
 * error found in the body is returned first, so no fields are read in that case. Otherwise it
 * reads the name, four bounds values, and the message count, first and last points, mileage and
 * max speed of the first unit. Any missing field, wrong JSON type or null input is caught and
 * becomes a result with a plain Error.
 */
package tracks

import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import app.remote.http.JsonResponseParser
import com.google.gson.JsonElement
import com.jalberix.bravaro.data.model.TracksInfo
import com.jalberix.bravaro.data.model.item.Point
import com.jalberix.bravaro.remote.model.Error

class TracksInfoParser : JsonResponseParser<TracksInfo>() {

    override fun parseJson(json: JsonElement?): ApiResult<TracksInfo> {
        // If the body carries a server error, that error is returned unchanged instead of a parse
        // attempt.
        val error = ErrorParser.parseError(json)
        if (error != null) {
            return ApiResult(error)
        }

        try {
            val obj = json!!.asJsonObject
            val name = obj.get("name").asString

            // Парсим bounds
            val boundsArray = obj.get("bounds").asJsonArray
            // Bounds positions 0 to 3 map in order to southwestLat, southwestLon, northeastLat and
            // northeastLon; an array shorter than four throws and ends in the catch.
            val ax = boundsArray.get(0).asDouble
            val ay = boundsArray.get(1).asDouble
            val bx = boundsArray.get(2).asDouble
            val by = boundsArray.get(3).asDouble

            // Парсим mess (messages)
            val unitArray = obj.get("units").asJsonArray
            // Only the first unit is read, and any others are ignored; an empty units array throws
            // here.
            val firstUnit = unitArray.get(0).asJsonObject
            val mess = firstUnit.get("msgs").asJsonObject

            val count = mess.get("count").asInt

            // Latitude is stored as y and longitude as x.
            val first = Point(
                timeMs = mess.get("first").asJsonObject.get("time").asLong,
                y = mess.get("first").asJsonObject.get("lat").asDouble,
                x = mess.get("first").asJsonObject.get("lon").asDouble
            )

            val last = Point(
                timeMs = mess.get("last").asJsonObject.get("time").asLong,
                y = mess.get("last").asJsonObject.get("lat").asDouble,
                x = mess.get("last").asJsonObject.get("lon").asDouble
            )

            val mileage = firstUnit.get("mileage").asDouble
            val maxSpeed = firstUnit.get("max_speed").asInt

            return ApiResult(
                TracksInfo(
                    layerName = name,
                    southwestLat = ax,
                    southwestLon = ay,
                    northeastLat = bx,
                    northeastLon = by,
                    messagesCount = count,
                    firstPosition = first,
                    lastPosition = last,
                    mileage = mileage,
                    maxSpeed = maxSpeed
                )
            )
        } catch (e: Exception) {
            // Every parsing failure ends here, so the caller gets a plain Error without the
            // exception detail.
            e.printStackTrace()
            return ApiResult(Error())
        }
    }
}
