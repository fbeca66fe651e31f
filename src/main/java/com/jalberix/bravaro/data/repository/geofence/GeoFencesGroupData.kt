package com.jalberix.bravaro.data.repository.geofence

import com.google.gson.annotations.SerializedName

/**
 * A geofence group of a resource, read from the resource's "zg" entries: {id, n, d, zns = member
 * geofence ids}; the resource id is set by the reader.
 */
data class GeoFencesGroupData(
    @SerializedName("id") val id: Long,
    var resourceId: Long,
    @SerializedName("n") val name: String,
    @SerializedName("d") val description: String?,
    @SerializedName("zns") val geoFencesIds: List<Long>?
)
