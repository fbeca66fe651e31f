package com.jalberix.bravaro.domain.entities

/**
 * A point of a track or an event: when (milliseconds) and where (degrees).
 */
data class Point(
    val timeMs: Long = 0L,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
) {
    /** The time in whole seconds. */
    val timeSec: Long
        get() = timeMs / 1000
}
