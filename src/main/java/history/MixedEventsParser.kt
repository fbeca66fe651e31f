/*
 * Collects the sections of a history "selector" object into one flat event list, handing each
 * section to its track4 parse function and converting the results with EventConverter. An error
 * response is returned as the error. Otherwise the list is built in a fixed order: trips, lls,
 * speedings, then ignitions. A section is read only when it is present as an object, so absent
 * sections add nothing.
 */
package history

import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import app.remote.http.JsonResponseParser

import com.google.gson.JsonElement
import com.jalberix.bravaro.data.model.Event

import converters.EventConverter
import app.track4.parseIgnitions
import app.track4.parseLlsByUnit
import app.track4.parseSpeeding
import app.track4.parseTrips

class MixedEventsParser : JsonResponseParser<List<Event>>() {
    override fun parseJson(json: JsonElement?): ApiResult<List<Event>> {
        val error = ErrorParser.parseError(json)
        if (error != null) {
            return ApiResult(error)
        }

        // A body that is not an object, or that lacks an object "selector", returns this list
        // empty.
        val result = mutableListOf<Event>()

        if (json!!.isJsonObject && json.asJsonObject.has("selector") &&
            json.asJsonObject["selector"].isJsonObject
        ) {
            val selector = json.asJsonObject["selector"].asJsonObject
            if (selector.has("trips") && selector["trips"].isJsonObject) {
                val trips = selector["trips"].asJsonObject
                val tripList = parseTrips(trips)
                    .map { EventConverter.mixedTripEvent(it) }

                result.addAll(tripList)
            }

            // Unlike the other sections, the parsed lls data goes to the converter as a whole
            // rather than being mapped item by item.
            if (selector.has("lls") && selector["lls"].isJsonObject) {
                val lls = selector["lls"].asJsonObject
                result.addAll(
                    EventConverter.llsEvents(parseLlsByUnit(lls))
                )
            }

            if (selector.has("speedings") && selector["speedings"].isJsonObject) {
                val speedings = selector["speedings"].asJsonObject
                result.addAll(
                    parseSpeeding(speedings)
                        .map { EventConverter.speedingEvent(it) }
                )
            }

            if (selector.has("ignition") && selector["ignition"].isJsonObject) {
                val ignition = selector["ignition"].asJsonObject
                result.addAll(
                    parseIgnitions(ignition)
                        .map { EventConverter.ignitionEvent(it) }
                )
            }
        }

        return ApiResult(result)
    }
}
