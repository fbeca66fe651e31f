/*
 * Holds raw values; the three getters only give some of them the names other screens read.
 */
package model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * Where a unit is, as the screens show it: coordinates in degrees, altitude in metres, speed,
 * course in degrees, satellites, time (seconds) and the message flags.
 */
@Parcelize
data class UnitLocation(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Int,
    val course: Int,
    val satellites: Int,
    val time: Long,
    val flag: Long?,
) : Parcelable, Serializable {
    /**
     * Same value as satellites. motionState depends on speed alone: a speed of 0 or below gives 0,
     * and any positive speed gives 1.
     */
    val satellitesCount: Int
        get() = satellites

    /** The marker turns by the course. */
    val rotation: Int
        get() = course

    /** 0 while the unit stands, 1 while it moves. */
    val motionState: Int
        get() = if (speed > 0) 1 else 0
}
