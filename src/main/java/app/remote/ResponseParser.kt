/*
 * Turns ajax replies and JSON fragments into lists of notification templates. Both response
 * methods parse the body and return any error that ErrorParser finds before they map the JSON.
 * parseTemplatesForResource uses parseTemplates for each matching item.
 */
package app.remote

import app.item.json.parseBody
import app.item.json.readField
import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.bravaro.remote.model.NotificationTemplate
import okhttp3.Response as c0_2

object ResponseParser {
    /**
     * Returns null when element is not an object or has no "unf" key. Otherwise every value of the
     * "unf" object becomes a template stamped with resourceId, and the keys are ignored, so an
     * empty "unf" gives an empty list.
     */
    fun parseTemplates(gson: Gson, element: JsonElement?, resourceId: Long): List<NotificationTemplate>? {
        if (element is JsonObject && element.has("unf")) {
            val result = mutableListOf<NotificationTemplate>()
            val unf = element.asJsonObject["unf"].asJsonObject
            for (e in unf.entrySet()) {
                val template = gson.fromJson(e.value, NotificationTemplate::class.java)
                template.resourceId = resourceId
                result.add(template)
            }
            return result
        }
        return null
    }

    fun parseNotificationTemplatesDetailed(response: c0_2): ApiResult<List<NotificationTemplateDetailed>> {
        val gson = Gson()
        val json = response.body?.let { body ->
            parseBody(body)
        }
        val error = ErrorParser.parseError(json)
        if (error != null) {
            return ApiResult(error)
        }
        // With no error, the body must be a JSON array, and each element maps to one detailed
        // template.
        val items = json!!.asJsonArray.map {
            gson.fromJson(it, NotificationTemplateDetailed::class.java)
        }
        return ApiResult(items)
    }

    fun parseTemplatesForResource(resourceId: Long, response: c0_2): ApiResult<List<NotificationTemplate>> {
        val gson = Gson()
        val json = response.body?.let { body ->
            parseBody(body)
        }
        val error = ErrorParser.parseError(json)
        if (error != null) {
            return ApiResult(error)
        }
        val root = json!!.asJsonObject
        val items = readField(root, "items") { it.asJsonArray }!!

        val result = mutableListOf<NotificationTemplate>()
        for (el in items) {
            if (el is JsonObject) {
                // Only object items whose "id" equals resourceId are used. For resourceId 5 and
                // items [{"id":5,"unf":{...}},{"id":7,...}], only the first item's templates are
                // kept, and when several items match, all of them add theirs.
                if (el.has("id") && el.get("id").asLong == resourceId) {
                    val templates = parseTemplates(gson, el, resourceId)
                    if (templates != null) {
                        result.addAll(templates)
                    }
                }
            }
        }
        return ApiResult(result)
    }
}
