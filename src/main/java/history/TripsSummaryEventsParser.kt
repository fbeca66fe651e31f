/*
 * Flattens a "selector" array of tiles into one list that combines trip summaries and fuel-sensor
 * summaries. For each tile holding "tf" and "d", d.trips goes through parseTrips and
 * EventConverter.summaryTripEvents, and d.summary.lls goes through parseFuelSensors and
 * summaryLlsEvents. Error responses are returned as the error.
 */
package history

import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import app.remote.http.JsonResponseParser

import com.google.gson.JsonElement
import com.jalberix.bravaro.data.model.Event

import converters.EventConverter
import app.track4.parseFuelSensors
import app.track4.parseTrips

class TripsSummaryEventsParser : JsonResponseParser<List<Event>>() {
    override fun parseJson(json: JsonElement?): ApiResult<List<Event>> {
        val error = ErrorParser.parseError(json)
        if (error != null) {
            return ApiResult(error)
        }

        val result = mutableListOf<Event>()
        // "selector": [{ tf: ..., d: { trips: ..., summary: { lls: ... } } }]
        if (json!!.isJsonObject && json.asJsonObject.has("selector") &&
            json.asJsonObject["selector"].isJsonArray
        ) {
            val selector = json.asJsonObject["selector"].asJsonArray
            for (tile in selector) {
                // The tile's "tf" is only checked for presence and is not kept, so events from all
                // tiles merge with no per-tile grouping.
                if (tile.isJsonObject && tile.asJsonObject.has("tf") && tile.asJsonObject.has("d")) {
                    val d = tile.asJsonObject["d"].asJsonObject
                    val tripEvent = if (d.has("trips")) {
                        val trips = d["trips"].asJsonObject
                        EventConverter.summaryTripEvents(parseTrips(trips)).toMutableList()
                    } else mutableListOf()
                    // Trip events come before fuel events within each tile, giving tile 1 trips,
                    // tile 1 lls, tile 2 trips, and so on.
                    result.addAll(tripEvent)

                    val mixedEvent = if (d.has("summary")) {
                        if (d["summary"].asJsonObject.has("lls")) {
                            val lls = d["summary"].asJsonObject["lls"].asJsonObject
                            EventConverter.summaryLlsEvents(parseFuelSensors(lls))
                        } else emptyList()
                    } else emptyList()

                    result.addAll(mixedEvent)
                }
            }
        }

        return ApiResult(result)
    }
}
