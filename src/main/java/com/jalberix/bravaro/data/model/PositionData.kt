package com.jalberix.bravaro.data.model

/**
 * A position as the data layer stores it (track points, unit positions): coordinates in degrees,
 * altitude in metres, speed, course in degrees, satellite count, time in seconds and message flags.
 */
data class PositionData(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Int,
    val course: Int,
    val satellitesCount: Int,
    val time: Long,
    val flag: Long?,
)
