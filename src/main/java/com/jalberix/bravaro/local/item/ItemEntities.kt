package com.jalberix.bravaro.local.item

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Cached server items, by kind; each row keeps the item's id and name. */
@Entity(tableName = "items")
data class ItemEntity(@PrimaryKey val id: Long, val name: String)

@Entity(tableName = "units")
data class UnitEntity(@PrimaryKey val id: Long, val name: String)

@Entity(tableName = "unit_groups")
data class GroupEntity(@PrimaryKey val id: Long, val name: String)

@Entity(tableName = "users")
data class UserEntity(@PrimaryKey val id: Long, val name: String)

@Entity(tableName = "mobile_apps")
data class MobileAppEntity(@PrimaryKey val id: Long, val name: String)

@Entity(tableName = "profiles")
data class ProfileEntity(@PrimaryKey val id: Long, val name: String)

@Entity(tableName = "maps")
data class MapEntity(@PrimaryKey val id: Long, val name: String)

@Entity(tableName = "resources")
data class ResourceEntity(@PrimaryKey val id: Long, val name: String)
