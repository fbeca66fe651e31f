package com.jalberix.bravaro.local.session

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One unit of a monitoring list: the web (hosting) list or the app's own (mobile) one. Units
 * listed through a group carry the group id; units listed directly have groupId 0.
 */
@Entity(tableName = "monitoring")
data class MonitoringEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "unit_id") val unitId: Long,
    @ColumnInfo(name = "group_id") val groupId: Long = 0,
    @ColumnInfo(name = "is_web") val isWeb: Boolean,
    @ColumnInfo(name = "is_group") val isGroup: Boolean = false
)
