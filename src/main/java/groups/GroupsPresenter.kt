package groups

import model.UnitModel
import am.BasePresenter

/**
 * Presenter for the groups screen.
 */
interface GroupsPresenter : BasePresenter<GroupsView> {
    fun openGroup(model: UnitModel)
    fun editGroup(model: UnitModel)
    fun deleteGroups(ids: LongArray)
    /**
     * isInit defaults to true.
     */
    fun loadGroupsItems(isInit: Boolean = true)
    fun onRefresh()
    fun setTimeRange(from: Long?, to: Long?)
    /**
     * Both bounds are nullable.
     */
    fun setBounds(northBound: Double?, eastBound: Double?)
    fun onResume()
    fun searchGroups(query: String)
    fun onBack()
    /**
     * Called by the adapter after it has already removed the row locally.
     */
    fun deleteGroup(id: Long)
    /**
     * The group row consults this before offering delete.
     */
    fun isEmpty(): Boolean
    fun onStart()
    fun onPause()
    fun createGroup()
    fun showGroupsOnMap()
}
