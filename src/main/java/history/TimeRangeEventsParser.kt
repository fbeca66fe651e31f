/*
 * Parses a "selector" array of time tiles into pairs of a TimeRange and that tile's fuel-sensor
 * summary events. Errors are passed through. Otherwise each qualifying tile becomes one pair, in
 * array order, with its events taken from d.summary.lls through parseFuelSensors and
 * EventConverter.summaryLlsEvents.
 */
package history

import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import app.remote.http.JsonResponseParser
import timeline.TimeRange

import com.google.gson.JsonElement
import com.jalberix.bravaro.data.model.Event

import converters.EventConverter
import app.track4.parseFuelSensors

class TimeRangeEventsParser : JsonResponseParser<List<Pair<TimeRange, List<Event>>>>() {
    override fun parseJson(json: JsonElement?): ApiResult<List<Pair<TimeRange, List<Event>>>> {
        val error = ErrorParser.parseError(json)
        if (error != null) {
            return ApiResult(error)
        }

        val result = mutableListOf<Pair<TimeRange, List<Event>>>()
        // "selector": [{ tf: ..., tt: ..., d: { summary: { lls: ... } } }]
        if (json!!.isJsonObject && json.asJsonObject.has("selector") &&
            json.asJsonObject["selector"].isJsonArray
        ) {
            val selector = json.asJsonObject["selector"].asJsonArray
            for (tr in selector) {
                // Tiles that are not objects, or that lack "tf" or "d", are skipped, so the result
                // can be shorter than the array.
                if (tr.isJsonObject && tr.asJsonObject.has("tf") && tr.asJsonObject.has("d")) {
                    val d = tr.asJsonObject["d"].asJsonObject
                    val tf = TimeRange(
                        tf = tr.asJsonObject["tf"].asLong,
                        tt = tr.asJsonObject["tt"].asLong
                    )
                    // A tile with no summary or no lls still produces a pair with an empty list.
                    // For example, two tiles where the second lacks a summary give [(range1,
                    // events), (range2, [])].
                    val events = if (d.has("summary")) {
                        if (d["summary"].asJsonObject.has("lls")) {
                            val lls = d["summary"].asJsonObject["lls"].asJsonObject
                            EventConverter.summaryLlsEvents(parseFuelSensors(lls))
                        } else emptyList()
                    } else emptyList()

                    result.add(Pair(tf, events))
                }
            }
        }

        return ApiResult(result)
    }
}
