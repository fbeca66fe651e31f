package geofence.ui

import android.content.Context
import appupdate.UpdateActions
import am.BasePresenter

interface GroupPresenter : BasePresenter<GroupView?>, UpdateActions {
    fun deleteGroup(id: Long?)

    fun showGroupEditor(context: Context?, item: GeoFenceGroup?)

    fun selectGroup(id: Long?)

    /**
     * ids lists the geofences placed in the new group; null entries are allowed by the type.
     */
    fun saveGroup(name: String?, description: String?, visible: Boolean, ids: List<Long?>?)

    fun updateGroup(item: GeoFenceGroup?, name: String?, description: String?, visible: Boolean, ids: List<Long?>?)
}
