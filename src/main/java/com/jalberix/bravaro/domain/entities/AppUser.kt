package com.jalberix.bravaro.domain.entities

/**
 * The logged-in user and the app settings stored for them.
 */
data class AppUser(
    val id: Long,
    val name: String,
    val settings: Settings
)
