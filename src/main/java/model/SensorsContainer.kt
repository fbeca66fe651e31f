package model

import android.os.Parcelable
import java.io.Serializable
import java.util.SimpleTimeZone
import kotlinx.parcelize.Parcelize

/**
 * A unit's last state: the current trip or stop (start and end time and place), ignition, fuel,
 * speeds, distance, odometer, course, altitude, the server time and the sensor readings.
 */
@Parcelize
data class SensorsContainer(
    val fromTime: Long?,
    val fromLongitude: Double?,
    val fromLatitude: Double?,
    val toTime: Long?,
    val toLongitude: Double?,
    val toLatitude: Double?,
    val state: Int?,
    val ignition: Int?,
    val fuelLevel: Double?,
    val maxSpeed: Int?,
    val currSpeed: Int?,
    val avgSpeed: Int?,
    val avgSpeedWithMetrics: String?,
    val distance: Double?,
    val distanceWithMetrics: String?,
    val odometer: Double?,
    val course: Int?,
    val altitude: Double?,
    val serverTime: Long?,
    val serverTimeZone: SimpleTimeZone?,
    val sensors: List<SensorItem>?,
) : Parcelable, Serializable
