package model

/**
 * A unit or unit group in a picker list (units or groups for a notification, a command, a track):
 * its id, name and icon, whether it is a group and the ids of its units, the unit's track speed
 * text, and whether it is ticked.
 */
data class NotificationTarget(
    val id: Long,
    val name: String,
    val iconUrl: String?,
    val isGroup: Boolean = false,
    val unitsIds: List<Long> = emptyList(),
    val trackSpeed: String? = null,
    val isSelected: Boolean = false,
) {
    /** A unit group of the monitoring list, with its units' ids. */
    constructor(group: SortableItem) : this(group.id, group.name, group.iconUrl, true, group.unitIds.toList())
}
