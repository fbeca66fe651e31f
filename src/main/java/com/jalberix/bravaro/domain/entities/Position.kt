package com.jalberix.bravaro.domain.entities

/**
 * A unit's position: coordinates in degrees, altitude in metres, speed in the unit's speed
 * measure, course in degrees, the number of satellites, the time in seconds and the message flags.
 */
data class Position(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val altitude: Double = 0.0,
    val speed: Int = 0,
    val course: Int = 0,
    val satellitesCount: Int = 0,
    val time: Long = 0L,
    val flag: Long? = null,
)
