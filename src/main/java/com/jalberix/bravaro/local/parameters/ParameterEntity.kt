package com.jalberix.bravaro.local.parameters

import androidx.room.Entity

/** A message parameter of a unit and the time (seconds) it was last received. */
@Entity(tableName = "parameters", primaryKeys = ["unitId", "name"])
data class ParameterEntity(
    val unitId: Long,
    val name: String,
    val value: String,
    val time: Long,
)
