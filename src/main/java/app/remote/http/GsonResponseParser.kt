/*
 * Parser for calls without a payload: null JSON, or JSON without a nonzero error code, succeeds
 * with Unit.
 */
package app.remote.http

import com.google.gson.Gson
import com.google.gson.JsonElement

class GsonResponseParser(gson: Gson) : JsonResponseParser<Unit>(gson) {
    override fun parseJson(j: JsonElement?): ApiResult<Unit> = when (val error = ErrorParser.parseError(j)) {
        null -> ApiResult(value = Unit)
        else -> ApiResult(error = error)
    }
}
