package geofence.ui

import appupdate.BaseMvpView
import model.GeoFence2

interface GroupView : BaseMvpView {
    fun selectPosition(position: Int)

    fun showItems(items: List<GeoFence2?>?)

    fun showGroupItem(item: GeoFenceGroup?, isVisible: Boolean)

    fun updateGroupItem(item: GeoFenceGroup?, isVisible: Boolean)

    override fun setLoading(isLoading: Boolean)
}
