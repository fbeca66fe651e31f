/*
 * Converts notification targets to domain Items and back, field for field across id, name, icon
 * URL, group flag and unit ids; the list versions map each element in turn and keep input order,
 * so an empty input gives an empty list.
 */
package app.mapper

import com.jalberix.bravaro.domain.entities.Item
import model.NotificationTarget

fun toItem(model: NotificationTarget): Item {
    return Item(
        id = model.id,
        name = model.name,
        iconUrl = model.iconUrl,
        isGroup = model.isGroup,
        unitsIds = model.unitsIds,
    )
}

fun toItems(collection: List<NotificationTarget>): List<Item> {
    return collection.map {
        toItem(it)
    }
}

fun toItemModel(item: Item): NotificationTarget {
    return NotificationTarget(
        id = item.id,
        name = item.name,
        iconUrl = item.iconUrl,
        isGroup = item.isGroup,
        unitsIds = item.unitsIds,
    )
}

fun toItemModels(collection: Collection<Item>): List<NotificationTarget> {
    return collection.map { item ->
        toItemModel(item)
    }
}
