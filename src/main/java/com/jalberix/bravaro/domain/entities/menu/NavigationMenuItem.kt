package com.jalberix.bravaro.domain.entities.menu

/**
 * An entry of the bottom navigation menu: its id, its place, whether it is shown, whether the user
 * may hide it and whether the account has the feature.
 */
data class NavigationMenuItem(
    val id: Int,
    val position: Int,
    val isVisible: Boolean,
    val isCanHide: Boolean,
    val isAvailable: Boolean
)
