package com.jalberix.bravaro.domain.entities.geofences

/**
 * A group of geofences of a resource; geoFencesIds lists its member geofences (null when unknown).
 */
data class GeoFencesGroup(
    val geoFencesGroupId: Long,
    val resourceId: Long,
    val name: String,
    val description: String?,
    var geoFencesIds: List<Long>?
)
