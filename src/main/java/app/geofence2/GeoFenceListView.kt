package app.geofence2

import model.GeoFence2
import model.UnitModel
import appupdate.BaseMvpView

/**
 * Each zone is shown together with the units linked to it.
 */
interface GeoFenceListView : BaseMvpView {
    fun showZones(zones: List<Pair<GeoFence2, List<UnitModel>>>)
    fun setNoUnitsVisible(visible: Boolean)

    /** Hands the screen's zones to the presenter again. */
    fun refreshZones()
}
