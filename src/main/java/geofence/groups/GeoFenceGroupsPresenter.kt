/*
 * Declares the groups screen presenter's actions: adding a group, reloading, closing, and reading
 * or opening the selected camera state.
 */
package geofence.groups

import app.trackmap.MapCameraState
import appupdate.UpdateActions
import model.UnitModel
import am.BasePresenter

interface GeoFenceGroupsPresenter : BasePresenter<GeoFenceGroupsView>, UpdateActions {
    fun addGroup(groupId: Long, groupName: String, selectedGeoFence: UnitModel?)
    fun onViewClosed()
    fun reload()
    fun getSelectedItem(): MapCameraState?
    fun openItem(selected: MapCameraState?)
}
