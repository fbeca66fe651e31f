package geofence.ui

import appupdate.BaseMvpView
import models.GeoFence2

interface GroupView : BaseMvpView {
    fun selectPosition(position: Int)

    fun showItems(items: List<GeoFence2?>?)

    fun showGroupItem(item: GeoFenceGroup?, isVisible: Boolean)

    fun updateGroupItem(item: GeoFenceGroup?, isVisible: Boolean)

    fun setLoading(isLoading: Boolean)
}
