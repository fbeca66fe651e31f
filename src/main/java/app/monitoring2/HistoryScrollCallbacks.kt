/*
 * Defines the callbacks that UnitController sends to its tab pages; only setUnit must be
 * implemented, and the other two default to doing nothing. The unit name may be null.
 */
package app.monitoring2

/**
 * A tab of the unit screen (the pages of UnitController: the info tab, the history tab).
 * UnitController tells every tab when the info sheet is expanded again and when another unit is
 * chosen, and the history tab (page 1) when the user goes back to the first page.
 */
interface HistoryScrollCallbacks {
    fun onInfoExpanded() {}

    fun onTabSelected() {}

    fun setUnit(id: Long, name: String?)
}

/** UnitController's name for the same contract. */
typealias UnitChangeable = HistoryScrollCallbacks
