/*
 * Extracts trip events from the "trips" object inside a history "selector" object, parsing it with
 * parseTrips and mapping each trip through EventConverter.tripEvent. An error response returns the
 * error. A body without an object selector or an object trips section yields an empty list.
 */
package history

import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import app.remote.http.JsonResponseParser

import com.google.gson.JsonElement
import com.jalberix.bravaro.data.model.Event

import converters.EventConverter
import app.track4.parseTrips

class TripEventsParser : JsonResponseParser<List<Event>>() {
    override fun parseJson(json: JsonElement?): ApiResult<List<Event>> {
        val error = ErrorParser.parseError(json)
        if (error != null) {
            return ApiResult(error)
        }

        val result = mutableListOf<Event>()
        // parse trips
        if (json!!.isJsonObject && json.asJsonObject.has("selector") &&
            json.asJsonObject["selector"].isJsonObject
        ) {
            val selector = json.asJsonObject["selector"].asJsonObject
            if (selector.has("trips") && selector["trips"].isJsonObject) {
                val trips = selector["trips"].asJsonObject
                // Trips keep the order in which parseTrips returns them.
                result.addAll(
                    parseTrips(trips).map { EventConverter.tripEvent(it) }
                )
            }
        }

        return ApiResult(result)
    }
}
