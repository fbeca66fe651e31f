/*
 * parseResponse turns the response body into JSON, or null when there is no body, and each
 * subclass's parseJson builds the ApiResult from it.
 */
package app.remote.http

import app.item.json.JsonFieldReader
import com.google.gson.Gson
import com.google.gson.JsonElement
import okhttp3.Response as c0_2

abstract class JsonResponseParser<T>(protected val gson: Gson = Gson()) {

    fun parseResponse(response: c0_2): ApiResult<T> =
        parseJson(response.body?.let { JsonFieldReader.parseBody(it) })

    abstract fun parseJson(j: JsonElement?): ApiResult<T>
}
