package com.jalberix.bravaro.data.repository.gis

import com.google.gson.annotations.SerializedName
import com.jalberix.bravaro.remote.model.GeoFenceRect

/**
 * Full data of one geofence as resource/get_zone_data sends it: {id, n, d, t = type (1 line,
 * 2 polygon, 3 circle), w = line width or circle radius in metres, c = ARGB colour, p = points,
 * b = bounds, min/max = the zoom levels it is drawn between}.
 */
data class GeoFenceDetailsData(
    @SerializedName("id") val id: Long,
    @SerializedName("n") var name: String?,
    @SerializedName("d") val description: String?,
    @SerializedName("t") val type: Int,
    @SerializedName("w") val width: Int,
    @SerializedName("c") val color: Long,
    @SerializedName("p") val points: List<Point>?,
    @SerializedName("b") val bounds: GeoFenceRect?,
    @SerializedName("min") val minVisibleZoom: Int? = null,
    @SerializedName("max") val maxVisibleZoom: Int? = null
) {
    /** One point of the shape: x = longitude, y = latitude, r = radius in metres (circles). */
    data class Point(
        @SerializedName("x") val x: Double,
        @SerializedName("y") val y: Double,
        @SerializedName("r") val radius: Double?
    )
}
