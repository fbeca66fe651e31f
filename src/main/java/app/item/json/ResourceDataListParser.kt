/*
 * Turns a resource reply into ResourceData objects. Errors and non-arrays are handled first. Each
 * object element is then built by parseResource, which reads the id first and stamps it on every
 * nested entry, so geofences, groups, templates and drivers all point back to their resource.
 */
package app.item.json

import app.remote.http.ApiResult
import app.remote.http.ErrorParser.parseError
import app.remote.http.JsonResponseParser
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.DriverData
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData
import com.jalberix.bravaro.remote.model.Error

/**
 * Reads the reply of core/update_data_flags for resources: an array of resource objects with their
 * geofences ("zl"), geofence groups ("zg"), notifications ("unf"), report templates ("rep") and
 * drivers ("drvrs"), each a map keyed by entry id. A resource object without "id" takes
 * resourceId.
 */
class ResourceDataListParser(gson: Gson, private val resourceId: Long) :
    JsonResponseParser<List<ResourceData>>(gson) {

    override fun parseJson(j: JsonElement?): ApiResult<List<ResourceData>> {
        parseError(j)?.let { return ApiResult(it) }
        if (j == null || !j.isJsonArray) return ApiResult(Error())
        return ApiResult(j.asJsonArray.filter { it.isJsonObject }.map { parseResource(it.asJsonObject) })
    }

    private fun parseResource(item: JsonObject): ResourceData {
        // The id is resolved before anything else because the mu and uacl maps and every nested
        // entry use it; for example, with no "id" and resourceId 42, all entries get 42.
        val id = item.getLong("id") ?: resourceId
        // The arguments are positional and must follow ResourceData's constructor order. mu and
        // uacl become one-entry maps keyed by this id, or empty maps when absent, and mu is
        // narrowed to Int.
        return ResourceData(
            id,
            item.getLong("mu")?.let { mapOf(id to it.toInt()) } ?: emptyMap(),
            item.getLong("uacl")?.let { mapOf(id to it) } ?: emptyMap(),
            entries(item, "unf") {
                // A notification without an id gets 0, and one without a name gets an empty
                // string; a trg that is not a primitive also gives an empty string.
                NotificationData(it.getLong("id") ?: 0, id, it.read("n") { n -> n.asString }.orEmpty(),
                    it.read("trg") { t -> if (t.isJsonPrimitive) t.asString else "" }.orEmpty())
            },
            entries(item, "rep") { gson.fromJson(it, ReportTemplateData::class.java).apply { resourceId = id } }.orEmpty(),
            entries(item, "zl") { gson.fromJson(it, GeoFenceData::class.java).apply { resourceId = id } },
            entries(item, "zg") { gson.fromJson(it, GeoFencesGroupData::class.java).apply { resourceId = id } },
            entries(item, "drvrs") { gson.fromJson(it, DriverData::class.java).apply { resourceId = id } }
        )
    }

    /** The entries of a map field, in the server's order; null when the field is absent. */
    private fun <T> entries(item: JsonObject, key: String, read: (JsonObject) -> T): MutableList<T>? =
        item.getObject(key)?.entrySet()?.filter { it.value.isJsonObject }?.map { read(it.value.asJsonObject) }?.toMutableList()
}
