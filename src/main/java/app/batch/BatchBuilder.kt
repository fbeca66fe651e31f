/*
 * Collects the calls for one batch request. Each call becomes a {svc, params} object in a JSON
 * array, and its service name, optional key and parser are recorded in the same order in a paired
 * BatchResults. Callers chain the add methods, send toJson() as the payload, and then read the
 * parsed replies from getResults().
 */
package app.batch

import app.remote.http.JsonResponseParser
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class BatchBuilder {
    private val json = JsonArray()
    private val batchResults = BatchResults()
    private fun addEntry(
        svc: String,
        params: JsonObject,
        sid: String?,
        responseParser: JsonResponseParser<*>,
    ) {
        val obj = JsonObject()
        obj.addProperty("svc", svc)
        obj.add("params", params)
        json.add(obj)
        // Both lists grow together, so the n-th JSON entry and the n-th parser line up when
        // replies are parsed by index.
        batchResults.addRequest(svc, sid, responseParser)
    }

    fun addCall(
        svc: String,
        params: JsonObject,
        parser: JsonResponseParser<*>,
    ): BatchBuilder {
        addEntry(svc, params, null, parser)
        return this
    }

    /**
     * key is what BatchResults.findByKey finds the reply by.
     */
    fun addCallWithSid(
        service: String,
        key: String?,
        params: JsonObject,
        parser: JsonResponseParser<*>,
    ): BatchBuilder {
        addEntry(service, params, key, parser)
        return this
    }

    fun addCallWithParams(
        svc: String,
        params: Map<String, JsonElement>,
        parser: JsonResponseParser<*>,
    ): BatchBuilder {
        val paramObj = JsonObject()
        for ((key, value) in params) {
            paramObj.add(key, value)
        }
        addEntry(svc, paramObj, null, parser)
        return this
    }

    fun toJson(): String = json.toString()

    fun getResults(): BatchResults = batchResults
}
