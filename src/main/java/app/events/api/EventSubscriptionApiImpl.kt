/*
 * Builds the request for the "/events/update_units" service and adds it to a BatchBuilder that the
 * caller supplies, then returns that same builder. There are two subscribe variants that differ
 * only in one detect key, and one unsubscribe variant. loadEvents and getPackedMessages work
 * differently: they send a GET straight to endpoint + "/bravaro/ajax.html" with svc, params and
 * sid query values. They throw through throwForResponse when the response is not successful, then
 * parse the body. Each of those two runs its work inside withTry, which produces the returned
 * ApiResult.
 */
package app.events.api

import app.batch.BatchBuilder
import app.remote.http.ApiResult
import app.remote.http.BaseApiService
import app.remote.http.GsonResponseParser
import app.remote.http.HttpClient
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.Event
import okhttp3.Response
import app.track4.parseEvents
import app.track4.parseMessages

class EventSubscriptionApiImpl(
    private val client: HttpClient
) : BaseApiService(), EventSubscriptionApi {

    override fun addOblaLio(builder: BatchBuilder, unitsToSubscribe: Set<Long>, withFlags: Boolean): BatchBuilder {
        val params = JsonObject().apply {
            addProperty("mode", "add")
            // When withFlags is false, the "evt_flags" key is left out entirely rather than sent
            // as zero, so the request then holds only "mode" and "units".
            if (withFlags) addProperty("evt_flags", 0x223)
            add(
                "units",
                JsonArray().apply {
                    // Each unit id becomes its own object in the array. Because the input is a
                    // Set, no id repeats, and an empty set sends an empty "units" array.
                    unitsToSubscribe.forEach { itemId ->
                        add(
                            JsonObject().apply {
                                addProperty("id", itemId)
                                add(
                                    "detect",
                                    JsonObject().apply {
                                        // Every detect option is always sent with the value 0.
                                        addProperty("trips", 0)
                                        addProperty("ignition", 0)
                                        addProperty("sensors", 0)
                                    }
                                )
                            }
                        )
                    }
                }
            )
        }
        // Adds the call to the caller's builder, with a new GsonResponseParser for its response.
        // No request is sent from inside this method.
        builder.addCall(
            "/events/update_units",
            params,
            GsonResponseParser(Gson())
        )
        // Returns the same instance it was given, so add and remove calls can be chained onto one
        // batch.
        return builder
    }

    override fun addOblaLioDetailed(builder: BatchBuilder, unitsToSubscribe: Set<Long>, withFlags: Boolean): BatchBuilder {
        val params = JsonObject().apply {
            addProperty("mode", "add")
            // Same flag rule as addOblaLio: present only when withFlags is true.
            if (withFlags) addProperty("evt_flags", 0x223)
            add(
                "units",
                JsonArray().apply {
                    unitsToSubscribe.forEach { itemId ->
                        add(
                            JsonObject().apply {
                                addProperty("id", itemId)
                                add(
                                    "detect",
                                    JsonObject().apply {
                                        addProperty("trips", 0)
                                        addProperty("ignition", 0)
                                        // The "lls" key is the only difference from addOblaLio.
                                        addProperty("lls", 0)
                                        addProperty("sensors", 0)
                                    }
                                )
                            }
                        )
                    }
                }
            )
        }
        builder.addCall(
            "/events/update_units",
            params,
            GsonResponseParser(Gson())
        )
        return builder
    }

    override fun removeOblaLio(builder: BatchBuilder, unitsToUnsubscribe: Set<Long>): BatchBuilder {
        val params = JsonObject().apply {
            addProperty("mode", "remove")
            add(
                "units",
                JsonArray().apply {
                    // Removal sends bare ids instead of objects with "detect". For example, the
                    // set {5, 9} becomes "units":[5,9].
                    unitsToUnsubscribe.forEach { add(it) }
                }
            )
        }
        builder.addCall(
            "/events/update_units",
            params,
            GsonResponseParser(Gson())
        )
        return builder
    }

    override fun loadEvents(endpoint: String, paramsJson: String, sid: String): ApiResult<List<Event>> {
        return withTry {
            // loadEventsResponse throws before parseEvents runs when the status is not successful,
            // so parseEvents only ever sees 2xx responses.
            parseEvents(loadEventsResponse(endpoint, paramsJson, sid))
        }
    }

    private fun loadEventsResponse(baseUrl: String, itemsJson: String, sid: String): Response {
        // The path is appended to baseUrl exactly as it is, so baseUrl should not end with a
        // slash.
        val url = baseUrl + "/bravaro/ajax.html"
        val params = HttpClient.QueryBuilder().apply {
            add("svc", "/events/load")
            add("params", itemsJson)
            add("sid", sid)
        }
        val resp = client.getWithQuery(url, params)
        // OkHttp's isSuccessful covers status codes 200 to 299; any other status goes to
        // throwForResponse.
        if (!resp.isSuccessful) throwForResponse(resp)
        return resp
    }

    override fun getPackedMessages(endpoint: String, paramsJson: String, sid: String): ApiResult<String> {
        return withTry {
            val url = endpoint + "/bravaro/ajax.html"
            val params = HttpClient.QueryBuilder().apply {
                add("svc", "messages/get_packed_messages")
                add("params", paramsJson)
                add("sid", sid)
            }
            val resp = client.getWithQuery(url, params)
            if (!resp.isSuccessful) throwForResponse(resp)
            // The parsed String becomes the success value of the ApiResult.
            parseMessages(resp)
        }
    }
}
