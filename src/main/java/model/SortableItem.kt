/*
 * Not a data class, so two items are equal only when they are the same object. unitIds and units
 * are filled in place after construction.
 */
package model

/**
 * A unit group in a list: its id, name, image URL, member unit ids and rights (commands, report
 * templates); units holds the member units once the mapper has added them.
 */
class SortableItem(
    val id: Long,
    val name: String,
    val iconUrl: String? = null,
    val unitIds: MutableList<Long> = mutableListOf(),
    val hasCommands: Boolean = false,
    val hasReportTemplates: Boolean = false
) {
    /**
     * Always starts empty, since it is not a constructor parameter.
     */
    val units: MutableList<UnitModel> = mutableListOf()

    /** The text a list sorts the item by: its name. */
    val label: String get() = name
}
