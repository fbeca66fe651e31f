package com.jalberix.bravaro.local.sensor

import androidx.room.Entity

/** A sensor of a unit, keyed by the unit and the sensor's id within it. */
@Entity(tableName = "sensors", primaryKeys = ["unitId", "sensorId"])
data class SensorEntity(
    val unitId: Long,
    val sensorId: Long,
    val name: String?,
    val type: String?,
    val description: String?,
    val metrics: String?,
    val sensorFlags: Int?,
    val parameter: String?,
    val configuration: String?,
    val value: String?,
    val creationTime: Long?,
)
