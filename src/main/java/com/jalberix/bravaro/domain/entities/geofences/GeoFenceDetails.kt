package com.jalberix.bravaro.domain.entities.geofences

/**
 * Everything about one geofence that its editor shows and saves: name, colour (ARGB), visibility
 * zoom range, description, groups it belongs to, centre, shape type (1 line, 2 polygon, 3 circle),
 * points, width (line width or circle radius) and icon.
 */
class GeoFenceDetails(
    val resourceId: Long,
    val geoFenceId: Long,
    val name: String,
    var color: Int?,
    val centerX: Double?,
    val minVisibleZoom: Int?,
    val maxVisibleZoom: Int?,
    val centerY: Double?,
    val description: String?,
    val groupsForThisGeofence: List<GeoFencesGroup>?
) {
    val id: Long get() = geoFenceId

    var points: MutableList<GeoFencePoint> = mutableListOf()
    var wParam: Long? = null
    var type: Int? = null
    var icon: String? = null
}
