/*
 * Snapshot of one sensor's reading, with the interval data needed to show it as text.
 */
package com.jalberix.bravaro.domain.entities

data class SensorState(
    val sensorId: Long,
    val type: String,
    val name: String,
    val value: String,
    val areTextParams: Boolean,
    val intervalDescriptions: List<Sensor.IntervalDescription>,
    val appearInPopup: Boolean
)
