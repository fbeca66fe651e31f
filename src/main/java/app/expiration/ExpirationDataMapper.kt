/*
 * Turns an account data response into ExpirationData. A server error found by ErrorParser is
 * returned as is. Otherwise flags and minDaysCounter come from the combined or personal settings
 * block, and daysCounter from the root object. Any other shape yields an empty Error result.
 */
package app.expiration

import app.item.json.JsonFieldReader
import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import com.google.gson.JsonElement
import com.jalberix.bravaro.data.repository.expiration.ExpirationData
import com.jalberix.bravaro.remote.model.Error
import okhttp3.Response

/** True when the object holds a JSON object under [name] */
private fun hasObject(element: JsonElement, name: String): Boolean {
    val jsonObject = element.asJsonObject
    return jsonObject.has(name) && jsonObject.get(name).isJsonObject
}

fun toExpirationData(response: Response): ApiResult<ExpirationData> {
    val jsonElement = response.body?.let { JsonFieldReader.readJson(it) }
    ErrorParser.parseError(jsonElement)?.let { return ApiResult(it) }
    if (jsonElement!!.isJsonObject && hasObject(jsonElement, "settings")) {
        val settings = jsonElement.asJsonObject.get("settings").asJsonObject
        // daysCounter is read from the root object, not from the chosen settings block.
        val daysCounter = jsonElement.asJsonObject.get("daysCounter").asInt
        // combined settings take precedence over personal ones
        val accountSettings = when {
            hasObject(settings, "combined") -> settings.get("combined").asJsonObject
            hasObject(settings, "personal") -> settings.get("personal").asJsonObject
            else -> null
        }
        // Both keys must be in the chosen block. For example, if combined holds only flags, the
        // result is Error even when personal is complete, because personal is never consulted once
        // combined exists.
        if (accountSettings != null && accountSettings.has("minDaysCounter")
            && accountSettings.has("flags")
        ) {
            val flags = accountSettings.get("flags")
                .asInt
            val minDaysCounter = accountSettings.get("minDaysCounter")
                .asInt
            return ApiResult(ExpirationData(flags, daysCounter, minDaysCounter, false, false))
        }
    }
    return ApiResult(Error())
}
