package com.jalberix.bravaro.local.item

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The last known position of a unit (one row per unit). */
@Entity(tableName = "positions")
data class PositionEntity(
    @PrimaryKey val unitId: Long,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Int,
    val course: Int,
    val satellitesCount: Int,
    val time: Long,
    val flag: Long?,
)
