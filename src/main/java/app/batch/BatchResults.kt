/*
 * Keeps each batch call's parser and later its parsed result, both tagged with the service name
 * and optional key.
 */
package app.batch

import app.remote.http.ApiResult
import app.remote.http.JsonResponseParser
import com.google.gson.JsonElement

class BatchResults {
    private val parsers: MutableList<Triple<String, String?, JsonResponseParser<*>>> = ArrayList()
    private val results: MutableList<Triple<String, String?, ApiResult<*>>> = ArrayList()

    fun collectResults(): List<ApiResult<*>> = results.map { it.third }

    /**
     * Returns the first match, so a duplicate key hides later calls, and calls added without a key
     * never match.
     */
    fun findByKey(key: String): ApiResult<*>? =
        results.firstOrNull { it.second == key }?.third

    fun findBySvc(svc: String): ApiResult<*>? =
        results.firstOrNull { it.first == svc }?.third

    fun parseResponses(jeRoot: JsonElement) {
        val array = jeRoot.asJsonArray
        // Responses come back in the same order the requests were added
        for ((index, parser) in parsers.withIndex()) {
            // Replies are matched to parsers by position. A reply array shorter than the parser
            // list throws, and calling this again appends another full set of results.
            val result = parser.third.parseJson(array[index])
            results.add(Triple(parser.first, parser.second, result))
        }
    }

    fun addRequest(svc: String, responseKey: String?, responseParser: JsonResponseParser<*>): Boolean =
        parsers.add(Triple(svc, responseKey, responseParser))
}
