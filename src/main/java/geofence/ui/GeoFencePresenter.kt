/*
 * Declares the actions a geofence screen forwards to its presenter, which is bound to a
 * GeoFenceView. They cover showing, editing, copying, saving, deleting and toggling visibility of
 * single geofences and groups, plus filtering and reload.
 */
package geofence.ui

import android.content.Context
import appupdate.UpdateActions
import app.trackmap.MapCameraState
import model.GeoFence2
import am.BasePresenter
import viewstate.TextViewState

interface GeoFencePresenter : BasePresenter<GeoFenceView?>, UpdateActions {
    fun showGeoFence(item: GeoFence2?)

    fun showGroupDialog(context: Context?, item: GeoFenceGroup?)

    fun saveGeoFence(name: String?, description: String?, id: Long, resourceId: Long, isVisible: Boolean, shouldNotify: Boolean)

    /**
     * Callers that omit the flags make the geofence visible with notification turned on.
     */
    fun makeGeoFenceVisible(item: GeoFence2?, isVisible: Boolean = true, shouldNotify: Boolean = true)

    fun setGroupVisible(item: GeoFenceGroup?, isVisible: Boolean)

    /**
     * isCopy is false when the caller omits it.
     */
    fun editGeoFence(textState: TextViewState<*, *, *>?, item: GeoFence2?, isVisible: Boolean, isCopy: Boolean = false)

    fun applyFilter(textState: TextViewState<*, *, *>?, enabled: Boolean, tag: MapCameraState?)

    fun updateGroupFence(textState: TextViewState<*, *, *>?, item: GeoFenceGroup?, isVisible: Boolean)

    fun reload()

    fun showGroupDetails(item: GeoFenceGroup?)

    fun openGeoFenceDialog(context: Context?, item: GeoFence2?)

    fun deleteGeoFence(item: GeoFence2?)

    fun setEditable(isEditable: Boolean)
}
