package groups

import appupdate.BaseMvpView
import model.SortableItem

/**
 * View contract for the groups screen.
 */
interface GroupsView : BaseMvpView {
    /** Selection mode: swiping a group away is off while units are being picked. */
    fun setEditMode(isEnabled: Boolean)
    /** The screen came back after a navigation; a changed content reloads the list. */
    fun onLoadComplete(isContentChanged: Boolean)
    fun showEmptyState()
    fun reloadGroups()
    fun onToggleListEmpty(isEmpty: Boolean)
    fun showLocation(lat: Double, lng: Double)
    /** Groups with their units, in the order shown. */
    fun showGroups(groupsItems: List<SortableItem>)
    /** The app's navigation, for the screens the presenter opens. */
    fun getNavigator(): GroupsNavigator
    fun hideLoading()
    fun showError()
}
