package com.jalberix.bravaro.data.model.item

/** A unit as the app keeps it in the session. */
data class UnitData(
    val id: Long,
    val name: String
)
