package com.jalberix.bravaro.data.repository.geofence

import com.google.gson.annotations.SerializedName
import com.jalberix.bravaro.remote.model.GeoFenceRect

/**
 * A geofence of a resource as kept by the data layer, read from the resource's "zl" entries: {id,
 * n, d, t = shape (1 line, 2 polygon, 3 circle), c = ARGB colour, icon, b = bounds}; the resource id
 * is set by the reader.
 */
data class GeoFenceData(
    @SerializedName("id") val id: Long,
    var resourceId: Long,
    @SerializedName("n") val name: String,
    @SerializedName("d") val description: String?,
    @SerializedName("t") val type: Int,
    @SerializedName("c") val color: Long?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("b") val bounds: GeoFenceRect?
)
