/*
 * Lists the callbacks a presenter uses to drive the geofence screen. They cover progress, error
 * and empty states, showing single geofences, groups and details, list refresh, and scrolling.
 */
package geofence.ui

import appupdate.BaseMvpView
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import model.GeoFence2

interface GeoFenceView : BaseMvpView {
    fun showGroupItem(item: GeoFenceGroup?)

    fun scrollToPosition(index: Int)

    fun showGroupItems(groups: List<GeoFenceGroup?>?)

    fun showProgress()

    fun hideProgress()

    fun showError()

    fun showItem(item: GeoFence2?)

    fun closeScreen()

    fun showItemDetails(item: GeoFence2?)

    fun showEmpty()

    /**
     * Receives visibility flags keyed by id.
     */
    fun updateVisibility(result: Map<Long?, Boolean?>?)

    fun showGroup(item: GeoFenceGroup?)

    fun showGeoFenceDetails(item: GeoFenceDetails?)

    fun refreshList()
}
