package com.jalberix.bravaro.data.model

/** A unit group: its id, name and the ids of the units in it. */
data class GroupData(
    val id: Long,
    val name: String,
    val unitIds: List<Long> = emptyList()
)
