package com.jalberix.bravaro.local.sensor

import androidx.room.Entity

/** One field of a unit's profile ("pflds"). */
@Entity(tableName = "profile_fields", primaryKeys = ["unitId", "id"])
data class ProfileFieldEntity(
    val unitId: Long,
    val id: Int,
    val name: String?,
    val value: String?,
)
