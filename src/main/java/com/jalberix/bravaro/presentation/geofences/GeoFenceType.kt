/*
 * Lists the three geofence shapes the editing and map code tell apart.
 */
package com.jalberix.bravaro.presentation.geofences

/** Shape of a geofence; the server codes them 1 (line), 2 (polygon) and 3 (circle). */
enum class GeoFenceType {
    LINE,
    POLYGON,
    CIRCLE
}
