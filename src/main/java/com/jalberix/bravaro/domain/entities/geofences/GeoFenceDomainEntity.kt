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
    val icon: String?
)
