package com.jalberix.bravaro.domain.entities.geofences

/**
 * A geofence of a resource; type is the server's shape code (1 line, 2 polygon, 3 circle) and
 * icon the URL of its image, if any.
 */
data class GeoFenceDomainEntity(
    val id: Long,
    val resourceId: Long,
    val name: String,
    val description: String?,
    val type: Int,
    val icon: String?,
    /** The shape's bounds and centre (x = longitude, y = latitude), when the server sent them. */
    val bounds: com.jalberix.bravaro.remote.model.GeoFenceRect? = null
)
