/*
 * Room tables for cached server items. Each entity has its own table keyed by the server id, so
 * inserting an id that is already stored conflicts with that row. Units carry many nullable
 * columns and groups a list of unit ids, while five tables keep only id and name. Room stores the
 * Map and List columns only through type converters registered on the database.
 */
package com.jalberix.bravaro.local.item

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Cached server items, by kind; each row keeps the item's id and name. */
@Entity(tableName = "items")
data class ItemEntity(@PrimaryKey val id: Long, val name: String)

/**
 * A unit of the current monitoring list; the columns are the UnitData fields that an update may
 * set one by one (the names are the ones the unit store's UPDATE statements use).
 */
@Entity(tableName = "units")
data class UnitEntity(
    @PrimaryKey val id: Long,
    val name: String,
    val uid: String? = null,
    val hardware: Long? = null,
    val firstPhoneNumber: String? = null,
    val secondPhoneNumber: String? = null,
    val iconUrl: String? = null,
    val changeIconCounter: Int? = null,
    val userAccessLevel: Long? = null,
    val measureSystem: Int? = null,
    val engineHoursCounter: Long? = null,
    val mileageCounter: Long? = null,
    val gprsCounter: Long? = null,
    val property: Map<String, String>? = null,
    val unitConnectionStatus: Int? = null,
)

/** A unit group with the ids of its units. */
@Entity(tableName = "unit_groups")
data class GroupEntity(@PrimaryKey val id: Long, val name: String, val unitIds: List<Long> = emptyList())

/**
 * Users by server id, keeping only the name.
 */
@Entity(tableName = "users")
data class UserEntity(@PrimaryKey val id: Long, val name: String)

/**
 * Mobile apps by server id, keeping only the name.
 */
@Entity(tableName = "mobile_apps")
data class MobileAppEntity(@PrimaryKey val id: Long, val name: String)

/**
 * Profiles by server id, keeping only the name.
 */
@Entity(tableName = "profiles")
data class ProfileEntity(@PrimaryKey val id: Long, val name: String)

/**
 * Maps by server id, keeping only the name.
 */
@Entity(tableName = "maps")
data class MapEntity(@PrimaryKey val id: Long, val name: String)

/**
 * Resources by server id, keeping only the name.
 */
@Entity(tableName = "resources")
data class ResourceEntity(@PrimaryKey val id: Long, val name: String)
