package com.jalberix.bravaro.local.command

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A command a unit accepts. */
@Entity(tableName = "commands")
data class CommandEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val unitId: Long,
    val name: String?,
    val commandType: String?,
    val linkType: String?,
    val param: String?,
    val accessLevel: Long?,
)
