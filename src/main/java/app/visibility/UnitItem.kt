/*
 * Defines the row type shared by the visibility list and UnitItem, which takes its fields from
 * either a unit or a group.
 */
package app.visibility

import model.NotificationTarget
import model.SortableItem

/** What a row of the visibility list shows and is selected by: an id, a name and an icon. */
interface ContentItem {
    val id: Long
    val name: String
    val iconUrl: String?
}

/**
 * A row of the visibility list (and of the cluster list on the map): a unit, given as its picker
 * target, or a unit group. Exactly one of the two is set; id, name and icon come from it.
 */
data class UnitItem(
    val unit: NotificationTarget? = null,
    val group: SortableItem? = null,
) : ContentItem {
    /**
     * The unit is tried first, so when both are set, the unit's values win.
     */
    override val id: Long get() = unit?.id ?: group!!.id
    override val name: String get() = unit?.name ?: group!!.name
    override val iconUrl: String? get() = unit?.iconUrl ?: group?.iconUrl

    /** True for a unit group row. */
    val isGroup: Boolean get() = group != null
}
