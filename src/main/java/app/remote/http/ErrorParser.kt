package app.remote.http

import app.item.json.JsonFieldReader
import com.google.gson.JsonElement
import com.jalberix.bravaro.remote.model.Error
import kt.c0_2

/**
 * Only a JSON object can carry an error; null or any other element yields null.
 */
fun parseError(j: JsonElement?): Error? = j?.takeIf { it.p() }?.let { it.g()!! }?.let {
    val errorCode = JsonFieldReader.read(it, "error") { it.e() }

    // An error code of 0 or no "error" field means no error.
    if (errorCode == null || errorCode == 0) null else {
        // A missing "reason" gives an empty message.
        Error(errorCode, JsonFieldReader.read(it, "reason") { it.l() }.orEmpty())
    }
}

@Suppress("unused")
fun parseErrorFromResponse(response: c0_2): Error? =
    parseError(response.a()?.let { JsonFieldReader.parseBody(it) })
