package groups

import appupdate.BaseMvpView
import model.GroupModel

/**
 * View contract for the groups screen.
 */
interface GroupsView : BaseMvpView {
    fun setEditMode(isEnabled: Boolean)
    fun showEmptyState()
    fun showLocation(lat: Double, lng: Double)
    /**
     * Receives a mutable list.
     */
    fun showGroups(groups: MutableList<GroupModel>)
    fun setLoading(isLoading: Boolean)
    fun hideLoading()
    fun showError()
}
