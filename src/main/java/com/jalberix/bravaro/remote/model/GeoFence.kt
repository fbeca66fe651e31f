package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/**
 * A geofence (zone) of a resource as the server sends it: {id, n, d, t, icon, b}; the resource id
 * is not in the zone object, so the parsers set it afterwards.
 */
data class GeoFence(
    @SerializedName("id") val id: Long,
    var resourceId: Long,
    @SerializedName("n") val name: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("d") val description: String,
    @SerializedName("t") val type: Int,
    @SerializedName("b") val b: GeoFenceRect?
)
