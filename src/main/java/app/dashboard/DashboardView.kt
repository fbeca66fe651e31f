/*
 * Declares what the dashboard presenter can push to its screen; the state lists carry a non-null
 * UnitStatus, while clicks come back with UnitStatus?.
 */
package app.dashboard

import appupdate.BaseMvpView
import model.GeoFence2
import model.UnitModel
import usecase.UnitStatus

/** The dashboard tab: units counted by state, and the geofences holding units. */
interface DashboardView : BaseMvpView {
    fun showStates(states: List<Pair<UnitStatus, List<UnitModel>>>)
    /**
     * Forwards to showStates with the same list, so overriding showStates alone covers both.
     */
    fun showStatuses(states: List<Pair<UnitStatus, List<UnitModel>>>) = showStates(states)
    fun showZones(zones: List<Pair<GeoFence2, List<UnitModel>>>)
    fun refreshData()
    fun showZoneError()
    fun showStateError()

    /** The state cards keep their loading look until their data is bound, so nothing else to hide. */
    fun hideProgress() {}
    fun hideZonesProgress() {}
}
