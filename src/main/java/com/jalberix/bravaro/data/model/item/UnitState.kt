package com.jalberix.bravaro.data.model.item

import com.google.gson.annotations.SerializedName

/**
 * A unit's state as the server sends it in events/check_updates and in the "units_update" map of
 * avl_evts: the current trip or stop interval (from, to; state 1 = moving, 0 = parked), ignition,
 * speeds, distance, fuel level, odometer, course and altitude, and the values of its sensors. id is
 * the unit the state belongs to (the key of the reply map), set by the reader.
 */
data class UnitState(
    var id: Long = 0,
    @SerializedName("type") val type: String? = null,
    @SerializedName("from") val from: Point? = null,
    @SerializedName("to") val to: Point? = null,
    @SerializedName("state") val state: Int? = null,
    @SerializedName("ignition") var ignition: Int? = null,
    @SerializedName("max_speed") val maxSpeed: Int? = null,
    @SerializedName("curr_speed") val currSpeed: Int? = null,
    @SerializedName("avg_speed") val avgSpeed: Int? = null,
    val avgSpeedWithMetrics: String? = null,
    @SerializedName("distance") val distance: Double? = null,
    val distanceWithMetrics: String? = null,
    @SerializedName("fuel_level") var fuelLevel: String? = null,
    @SerializedName("odometer") val odometer: Double? = null,
    @SerializedName("course") val course: Int? = null,
    @SerializedName("altitude") val altitude: Double? = null,
    var sensorStates: List<SensorState>? = null
)
