/*
 * Mutable editor state. The constructor takes identity and editable fields, and shape data is set
 * afterwards through body properties. Positional constructor calls must mind the order: centerX
 * and centerY are separated by the zoom fields.
 */
package com.jalberix.bravaro.domain.entities.geofences

/**
 * Everything about one geofence that its editor shows and saves: name, colour (ARGB), visibility
 * zoom range, description, groups it belongs to, centre, shape type (1 line, 2 polygon, 3 circle),
 * points, width (line width or circle radius) and icon.
 */
class GeoFenceDetails(
    val resourceId: Long,
    val geoFenceId: Long,
    var name: String,
    var color: Int?,
    val centerX: Double?,
    var minVisibleZoom: Int?,
    var maxVisibleZoom: Int?,
    val centerY: Double?,
    var description: String?,
    var groupsForThisGeofence: List<GeoFencesGroup>?
) {
    /**
     * An alias of geoFenceId for code that reads id.
     */
    val id: Long get() = geoFenceId

    /**
     * Starts empty and mutable so that points can be added during editing.
     */
    var points: MutableList<GeoFencePoint> = mutableListOf()
    /**
     * The server's w: a line width or a circle radius, depending on type.
     */
    var wParam: Long? = null
    var type: Int? = null
    var icon: String? = null
    /** Area and perimeter of the shape, in the units of measure (the resource's measure system). */
    var area: Double? = null
    var perimeter: Double? = null
    var measure: Int? = null
}
