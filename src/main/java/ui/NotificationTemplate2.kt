/*
 * Holds one notification template for the UI and derives its display pieces from the stored
 * trigger string and parameter JSON. type and parametersObject decode those strings on every
 * access, so a change to controlType or parameters shows at once. describe builds the list row's
 * text from them, and for geofence triggers it matches the selections against the lists the caller
 * passes in.
 */
package ui

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import model.NotificationTarget

/**
 * A notification (template) of a resource as the notification screens hold it: its name, message
 * text, flags (bit 2 = disabled), the units or groups it watches, its trigger type (controlType, the
 * server's "trg") with the trigger parameters as a JSON string, and the resource it belongs to.
 * The templates list and the create/edit flow share one instance.
 */
class NotificationTemplate2(
    val id: Long = 0L,
    var name: String = "",
    val text: String = "",
    var flags: Int = 0,
    var units: List<NotificationTarget> = emptyList(),
    val actions: JsonArray = JsonArray(),
    var controlType: String = "",
    var parameters: String = "",
    val resourceId: Long = 0L,
) {
    /** Ticked in the list's delete mode. */
    var isSelected: Boolean = false

    /** A new template from the type picker: no name, no units, the type's trigger string. */
    constructor(type: NotificationType) : this(controlType = type.type)

    /**
     * This is parsed again on each read; when fromString yields null, describe falls through to
     * the units branch.
     */
    val type: NotificationType? get() = NotificationType.fromString(controlType)

    /** The units and groups the template watches (the parameter picker's name for them). */
    val targets: List<NotificationTarget> get() = units

    /** The trigger parameters as JSON (the parameter picker's name for them). */
    val json: String get() = parameters

    /**
     * Id 0 is the default, so templates built by the secondary constructor or
     * NotificationTemplateScreen count as new; id is a val, so one instance never stops being new.
     */
    val isNew: Boolean get() = id == 0L

    /**
     * The row text of the templates list: the geofences a geofence trigger watches (groups by
     * their name), the parameter of a message-parameter trigger, else the watched units' names.
     */
    fun describe(context: Context, geoFences: List<GeoFenceDomainEntity>, groups: List<GeoFencesGroup>): String {
        // The parameters are parsed before the when, although only the message-parameter branch
        // reads them, so non-empty input that does not parse as a JSON object throws here whatever
        // the type.
        val params = parametersObject()
        return when (type) {
            // A selection names an item only when the group flag, the resource and the id all
            // agree, so a zone and a group that share an id in one resource stay apart; geofence
            // names come first, then group names, and selections missing from the lists are
            // dropped.
            NotificationType.GEOFENCES -> {
                // "geozone_ids" holds "resourceId_id", groups with a "gr" prefix (GeoFenceControlParameters)
                val selected = com.jalberix.bravaro.presentation.notifications.type.geofence
                    .parseGeoFenceControlParameters(parameters)?.selectedGeoFences.orEmpty()
                (geoFences.filter { f -> selected.any { !it.isGeoFenceGroup && it.resourceId == f.resourceId && it.id == f.id } }.map { it.name } +
                    groups.filter { g -> selected.any { it.isGeoFenceGroup && it.resourceId == g.resourceId && it.id == g.geoFencesGroupId } }.map { it.name })
                    .joinToString(", ")
            }
            // When the "param" key is absent, the row text is empty.
            NotificationType.PARAMETER_IN_MESSAGE -> params.get("param")?.asString.orEmpty()
            else -> units.joinToString(", ") { it.name }
        }
    }

    /** The parameters as a JSON object; empty when they are empty or "null". */
    fun parametersObject(): JsonObject =
        if (parameters.isNotEmpty() && parameters != "null") JsonParser.parseString(parameters).asJsonObject else JsonObject()
}
