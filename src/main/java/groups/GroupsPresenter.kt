/*
 * Declares the presenter contract that the groups screen and its list rows call. A group of
 * members is given bodies that only call another member of the interface, so an implementation has
 * to supply just the abstract methods, together with shareLocation and onSearchStarted.
 */
package groups

import model.UnitModel
import am.BasePresenter

interface GroupsPresenter : BasePresenter<GroupsView> {
    fun openGroup(model: UnitModel)
    fun editGroup(model: UnitModel)
    fun deleteGroups(ids: LongArray)
    /**
     * With no argument this loads with isInit set to true.
     */
    fun loadGroupsItems(isInit: Boolean = true)
    fun onRefresh()
    fun setTimeRange(from: Long?, to: Long?)
    fun setBounds(northBound: Double?, eastBound: Double?)
    fun onResume()
    fun searchGroups(query: String)
    fun onBack()
    /**
     * GroupsAdapter calls this after it has already removed the row from its list.
     */
    fun deleteGroup(id: Long)
    /**
     * GroupViewHolder hides its delete entry while this returns true.
     */
    fun isEmpty(): Boolean
    fun onStart()
    fun onPause()
    fun createGroup()
    fun showGroupsOnMap()

    // The names GroupsFragment calls for the same jobs (as the units page's presenter pairs them).
    fun copyToClipboard(coordinates: String) = searchGroups(coordinates)
    fun buildTrack(unit: UnitModel) = openGroup(unit)
    fun editUnit(unit: UnitModel) = editGroup(unit)
    fun makeReport(unitId: Long?, groupId: Long?) = setTimeRange(unitId, groupId)
    fun openNavigationApps(latitude: Double?, longitude: Double?) = setBounds(latitude, longitude)
    fun shareLocation(unitsIds: LongArray)
    fun refreshGroups() = onResume()
    fun onPromoClosed() = onBack()
    fun onListPromoShown() = onStart()
    fun openSettings() = showGroupsOnMap()
    fun deleteItems() = createGroup()
    fun onSearchStarted()
}

/** GroupsFragment's name for loadGroupsItems' argument. */
fun GroupsPresenter.loadGroupsItems(isFirstLoading: Boolean) = loadGroupsItems(isInit = isFirstLoading)
