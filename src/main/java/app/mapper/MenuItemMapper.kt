package app.mapper

import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem
import navigation.NavigationItem

/**
 * The navigation bar's tabs for the menu entries, in the same order: a tab is enabled when its
 * entry is shown (isVisible) and available when the account has the feature.
 */
fun toMenuItems(items: Collection<NavigationMenuItem>): List<NavigationItem> =
    items.map { NavigationItem(id = it.id, isAvailable = it.isAvailable, isEnabled = it.isVisible) }
