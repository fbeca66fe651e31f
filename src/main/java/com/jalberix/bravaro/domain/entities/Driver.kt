package com.jalberix.bravaro.domain.entities

/**
 * A driver of the account's resources; boundUnitId is the unit the driver is assigned to.
 */
data class Driver(
    val id: Long,
    val name: String,
    val phone: String?,
    val boundUnitId: Long?,
    val resourceId: Long?
)
