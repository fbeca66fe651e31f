/*
 * Reads the backend error object from a JSON body. A nonzero integer "error" field yields an Error
 * carrying the "reason" text, or empty text if there is none. Missing, zero or non-object input
 * yields null.
 */
package app.remote.http

import app.item.json.JsonFieldReader
import com.google.gson.JsonElement
import com.jalberix.bravaro.remote.model.Error
import okhttp3.Response

object ErrorParser {

    fun parseError(j: JsonElement?): Error? = j?.takeIf { it.isJsonObject }?.let { it.asJsonObject!! }?.let {
        val errorCode = JsonFieldReader.read(it, "error") { it.asInt }

        if (errorCode == null || errorCode == 0) null else {
            Error(errorCode, JsonFieldReader.read(it, "reason") { it.asString }.orEmpty())
        }
    }

    @Suppress("unused")
    fun parseErrorFromResponse(response: Response): Error? =
        parseError(response.body?.let { JsonFieldReader.parseBody(it) })
}
