/*
 * Receives groups from the presenter: full list, filtered list, or empty state.
 */
package geofence.groups

import appupdate.BaseMvpView
import model.UnitModel

interface GeoFenceGroupsView : BaseMvpView {
    fun showGroups(groups: List<UnitModel>)
    fun showEmptyState()
    fun showFilteredGroups(groups: List<UnitModel>)
}
