/*
 * Maps navigation menu entries between the UI model and the domain entity in both directions,
 * copying id, position and the visible, can-hide and available flags unchanged, so a round trip
 * through both mappers gives back equal field values.
 */
package app.mapper

import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem
import model.NavigationMenuModel

fun toNavigationMenuItem(item: NavigationMenuModel): NavigationMenuItem {
    // Inside with, the bare names resolve to item's properties, so each argument is the same-named
    // value of the source.
    return with(item) {
        NavigationMenuItem(
            id = id,
            position = position,
            isVisible = isVisible,
            isCanHide = isCanHide,
            isAvailable = isAvailable
        )
    }
}

fun toNavigationMenuItems(collection: Collection<NavigationMenuModel>): List<NavigationMenuItem> {
    return collection.map { item -> toNavigationMenuItem(item) }
}

fun toMenuModel(item: NavigationMenuItem): NavigationMenuModel {
    return with(item) {
        NavigationMenuModel(
            id = id,
            position = position,
            isVisible = isVisible,
            isCanHide = isCanHide,
            isAvailable = isAvailable
        )
    }
}

fun toMenuModels(collection: Collection<NavigationMenuItem>): List<NavigationMenuModel> {
    return collection.map { item -> toMenuModel(item) }
}
