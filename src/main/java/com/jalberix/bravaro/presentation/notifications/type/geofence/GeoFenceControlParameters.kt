/*
 * Converts between the geofence part of a notification trigger and its JSON parameters string.
 * parseGeoFenceControlParameters reads the ids and the inside/outside type into a
 * GeoFenceControlParameters for editing. buildGeoFenceControlParametersJson writes them back into
 * the original JSON, so the two work as a read, edit and write round trip.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The geofence part of a "geozone" notification trigger: whether it fires inside or outside the
 * chosen geofences, and which geofences or geofence groups those are.
 */
data class GeoFenceControlParameters(
    val triggerInsideGeoFences: Boolean,
    val selectedGeoFences: List<GeoFence>
) {
    /**
     * One chosen geofence or group, identified by the pair written as "resourceId_id".
     */
    data class GeoFence(
        val resourceId: Long,
        val id: Long,
        val isGeoFenceGroup: Boolean
    )
}

private const val KEY_GEOZONE_IDS = "geozone_ids"
private const val KEY_TYPE = "type"
private const val KEY_LOGIC = "lo"
private const val GROUP_PREFIX = "gr"

// Trigger parameter "type": 0 fires inside the geofences, 1 outside.
private const val TYPE_INSIDE = 0
private const val TYPE_OUTSIDE = 1

/**
 * Reads the trigger parameters JSON of a notification ("geozone_ids" such as "12_5,gr12_3", a
 * "gr" prefix marking a group, and "type"). Null when there is no JSON or it is not an object;
 * ids that are not "resourceId_id" are skipped.
 */
fun parseGeoFenceControlParameters(json: String?): GeoFenceControlParameters? {
    if (json.isNullOrBlank()) return null
    val params = runCatching { JsonParser.parseString(json) }.getOrNull()
        ?.takeIf { it.isJsonObject }?.asJsonObject ?: return null

    // A missing or non-primitive "geozone_ids" becomes an empty string, which splits into one
    // empty token and yields no geofences.
    val ids = params.get(KEY_GEOZONE_IDS)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
    val geoFences = ids.split(",").mapNotNull { token ->
        val trimmed = token.trim()
        // For example, "gr12_3" gives isGroup true and parts ["12", "3"], so GeoFence(12, 3,
        // true). "12" alone or "12_3_4" fails the size check and is dropped.
        val isGroup = trimmed.startsWith(GROUP_PREFIX)
        val parts = trimmed.removePrefix(GROUP_PREFIX).split("_")
        val resourceId = parts.getOrNull(0)?.toLongOrNull()
        val id = parts.getOrNull(1)?.toLongOrNull()
        if (parts.size != 2 || resourceId == null || id == null) null
        else GeoFenceControlParameters.GeoFence(resourceId, id, isGroup)
    }
    // A missing or non-numeric type counts as inside; on return, any value other than 1 counts as
    // inside too.
    val type = params.get(KEY_TYPE)?.takeIf { it.isJsonPrimitive }?.asString?.toIntOrNull() ?: TYPE_INSIDE

    return GeoFenceControlParameters(type != TYPE_OUTSIDE, geoFences)
}

/**
 * Writes the chosen geofences and trigger side into the notification's trigger parameters JSON,
 * keeping its other keys (speed limits, sensor masks...); no or unreadable JSON starts from an
 * empty object.
 */
fun buildGeoFenceControlParametersJson(json: String?, parameters: GeoFenceControlParameters): String {
    val params = json?.let { runCatching { JsonParser.parseString(it) }.getOrNull() }
        ?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

    // Ids are written with the same prefix and separator the parser reads, so a parsed object
    // rebuilt here gives the same ids string.
    params.addProperty(KEY_GEOZONE_IDS, parameters.selectedGeoFences.joinToString(",") {
        (if (it.isGeoFenceGroup) GROUP_PREFIX else "") + "${it.resourceId}_${it.id}"
    })
    // addProperty replaces any earlier value of a key, so the old ids are overwritten rather than
    // merged.
    params.addProperty(KEY_TYPE, if (parameters.triggerInsideGeoFences) TYPE_INSIDE else TYPE_OUTSIDE)
    // "lo" is written as OR for inside and AND for outside; the parser never reads it back.
    params.addProperty(KEY_LOGIC, if (parameters.triggerInsideGeoFences) "OR" else "AND")
    return params.toString()
}
