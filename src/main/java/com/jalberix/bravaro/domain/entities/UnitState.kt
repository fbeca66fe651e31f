package com.jalberix.bravaro.domain.entities

/**
 * A unit's last state: the current trip or stop (from, to), ignition, speeds, distance, fuel level,
 * odometer, course, altitude, the server time and the readings of its sensors.
 */
data class UnitState(
    val from: Point? = null,
    val to: Point? = null,
    val state: Int? = null,
    val ignition: Int? = null,
    val maxSpeed: Int? = null,
    val currSpeed: Int? = null,
    val avgSpeed: Int? = null,
    val avgSpeedWithMetrics: String? = null,
    val distance: Double? = null,
    val distanceWithMetrics: String? = null,
    val fuelLevel: Double? = null,
    val odometer: Double? = null,
    val course: Int? = null,
    val altitude: Double? = null,
    val serverTime: ServerTime? = null,
    val sensorStates: List<SensorState>? = null
)
