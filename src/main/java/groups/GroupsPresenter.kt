package groups

import model.UnitModel
import am.BasePresenter

/**
 * Presenter for the monitoring list's groups tab: the groups with their units, the unit and group
 * menus, and swiping a group off the monitoring list.
 */
interface GroupsPresenter : BasePresenter<GroupsView> {
    /**
     * isFirstLoading defaults to true: the progress shows while the groups load.
     */
    fun loadGroupsItems(isFirstLoading: Boolean = true)
    fun onRefresh()
    fun refreshGroups()
    fun copyToClipboard(coordinates: String)
    fun buildTrack(unit: UnitModel)
    fun editUnit(unit: UnitModel)
    /** A report for one unit (unitId) or for a group (groupId). */
    fun makeReport(unitId: Long?, groupId: Long?)
    fun openNavigationApps(latitude: Double?, longitude: Double?)
    fun shareLocation(unitsIds: LongArray)
    fun openSettings()
    /** The promo card's delete action. */
    fun deleteItems()
    /**
     * Called by the adapter after it has already removed the row locally.
     */
    fun deleteGroup(id: Long)
    /**
     * Whether a report is being made now; the group and unit menus then offer no report.
     */
    fun isEmpty(): Boolean
    fun onPromoClosed()
    fun onListPromoShown()
    fun onSearchStarted()
}
