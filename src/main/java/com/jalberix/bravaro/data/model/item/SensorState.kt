package com.jalberix.bravaro.data.model.item

/**
 * The value of one sensor of a unit in the unit's state: the sensor's id and its value as text.
 * Equal states are one state, so merging stored and new states drops repeats.
 */
data class SensorState(
    val sensorId: Long,
    val value: String
)
