package com.jalberix.bravaro.domain.entities

/**
 * One field of a unit's profile (vehicle type, brand, model...).
 */
data class ProfileField(
    val id: Long?,
    val name: String?,
    val value: String?
)
