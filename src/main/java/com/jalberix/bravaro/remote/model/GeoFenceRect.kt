package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Bounding box of a geofence as the server sends it in "b": {min_x, min_y, max_x, max_y, cen_x,
 * cen_y} (x = longitude, y = latitude).
 */
data class GeoFenceRect(
    @SerializedName("min_x") val minX: Double,
    @SerializedName("min_y") val minY: Double,
    @SerializedName("max_x") val maxX: Double,
    @SerializedName("max_y") val maxY: Double,
    @SerializedName("cen_x") val centerX: Double,
    @SerializedName("cen_y") val centerY: Double
)
