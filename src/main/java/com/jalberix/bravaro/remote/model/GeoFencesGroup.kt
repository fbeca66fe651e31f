package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/**
 * A geofence group of a resource as the server sends it: {id, n, d, zns = member zone ids}; the
 * resource id is set by the parsers.
 */
data class GeoFencesGroup(
    @SerializedName("id") val id: Long,
    var resourceId: Long,
    @SerializedName("n") val name: String,
    @SerializedName("d") val description: String,
    @SerializedName("zns") val zones: List<Long>
)
