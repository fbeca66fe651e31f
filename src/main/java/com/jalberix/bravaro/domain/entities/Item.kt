package com.jalberix.bravaro.domain.entities

/**
 * A unit or unit group a notification applies to; for a group, unitsIds lists its units.
 */
data class Item(
    val id: Long,
    val name: String,
    val iconUrl: String?,
    val isGroup: Boolean,
    val unitsIds: List<Long> = emptyList()
)
