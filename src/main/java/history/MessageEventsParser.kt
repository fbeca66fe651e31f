/*
 * Turns a JSON response whose top-level "messages" array holds serialized events into domain
 * events, deserializing each element with the inherited gson and converting it through
 * EventConverter. An error response yields an empty list, as does a body without a "messages"
 * array.
 */
package history

import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import app.remote.http.JsonResponseParser

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.remote.parser.history.RegisteredEvent

import converters.EventConverter

class MessageEventsParser : JsonResponseParser<List<Event>>() {
    override fun parseJson(json: JsonElement?): ApiResult<List<Event>> {
        val result = mutableListOf<Event>()
        if (ErrorParser.parseError(json) != null) {
            return ApiResult(result)
        }
        // Any exception ends the loop, but the events added before it are still returned.
        try {
            if (json!!.isJsonObject && json.asJsonObject.has("messages") &&
                json.asJsonObject["messages"].isJsonArray
            ) {
                val messages = json.asJsonObject["messages"].asJsonArray
                for (m in messages) {
                    val type = object : TypeToken<RegisteredEvent>() {}.type
                    val msg = gson.fromJson<RegisteredEvent>(m, type)
                    result.add(EventConverter.registeredEvent(msg))
                }
            }
        } catch (ignored: Exception) {
        }
        return ApiResult(result)
    }
}
