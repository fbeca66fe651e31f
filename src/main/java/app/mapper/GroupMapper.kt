/*
 * Turns domain groups into SortableItem rows, either alone or each carrying its units with their
 * state attached. toGroupsWithUnits emits one row per group in the map's iteration order and fills
 * that row's units list through the unit extension, so unit order follows the inner map.
 */
package app.mapper

import app.visibility.UnitItem
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.UnitState
import model.SortableItem

fun toGroupViews(groups: List<Group>): List<UnitItem> {
    return groups.map { group ->
        UnitItem(group = toGroupEntity(group))
    }
}

fun toGroupsWithUnits(map: Map<Group, Map<AppUnit, UnitState?>>): List<SortableItem> {
    val groups = mutableListOf<SortableItem>()

    map.forEach { (group, units) ->
        val groupModel = toGroupEntity(group)
        groups.add(groupModel)

        units.forEach { (unit: AppUnit, state: UnitState?) ->
            groupModel.units.add(unit.toUnitModelWithState(state))
        }
    }

    return groups
}

fun toGroupEntity(group: Group): SortableItem {
    // unitIds is copied into a new mutable list, so edits to the row's ids leave the Group's list
    // untouched.
    return SortableItem(
        id = group.id,
        name = group.name,
        iconUrl = group.iconUrl,
        unitIds = group.unitIds.toMutableList(),
        hasCommands = group.hasCommands,
        hasReportTemplates = group.hasReportTemplates,
    )
}
