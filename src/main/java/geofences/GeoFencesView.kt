/*
 * The contract UnitsPresenterImpl drives: showProgress comes before each load, then showGeoFences
 * or showGroups for the page in use, or showEmpty when the geofences fail to load.
 * hideCreateButton follows a failed access lookup and setResourcesWithAccess a successful one.
 */
package geofences

import appupdate.BaseMvpView
import appupdate.ControllerEventsListener
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import geofence.ui.GeoFenceGroup
import model.GeoFence2

/**
 * The geofences tab (GeoFencesFragment) as its presenter drives it: the loaded geofences and
 * groups, progress and empty states, the resources that allow creating geofences, the selected
 * page (0 geofences, 1 groups) and the details (area, perimeter) of the selected geofence.
 */
interface GeoFencesView : BaseMvpView {
    fun getListener(): ControllerEventsListener
    fun showProgress()
    fun hideProgress()
    fun showEmpty()
    fun showGeoFences(geoFences: List<GeoFence2>)
    fun showGroups(geoFences: List<GeoFenceGroup>)
    fun showGeoFenceDetails(geoFence: GeoFenceDetails)
    fun hideCreateButton()
    fun setResourcesWithAccess(resourcesWithAccess: Map<Long, Boolean>)
    fun setSearchActive(active: Boolean)
    fun selectPage(page: Int)
    fun showError()
}
