package com.jalberix.bravaro.local.unitstate

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The last state of a unit: flag holds the ignition, name the sensor states (JSON) and state the
 * rest of the state (JSON); the first two are updated on their own.
 */
@Entity(tableName = "unit_state_entity")
data class UnitStateEntity(
    @PrimaryKey val id: Long,
    val flag: Int?,
    val name: String?,
    val state: String?,
)
