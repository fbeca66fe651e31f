/*
 * Declares the dashboard presenter's actions. The default members map the tab's own call names
 * onto the main ones, so an implementation only has to provide onStart, the click handlers,
 * setUnitUpdatesEnabled and onPathStatusesOpened.
 */
package app.dashboard

import am.BasePresenter
import model.GeoFence2
import model.UnitModel
import usecase.UnitStatus

/** What the dashboard tab asks of its presenter. */
interface DashboardActions : BasePresenter<DashboardView> {
    /** Loads the states and zones and follows unit updates. */
    fun onStart()
    fun onStatusClicked(item: Pair<UnitStatus?, List<UnitModel>>)
    fun onGeoFenceClicked(item: Pair<GeoFence2, List<UnitModel>>)
    fun onGroupedItemsClicked(items: List<Pair<GeoFence2, List<UnitModel>>>)
    fun setUnitUpdatesEnabled(enabled: Boolean)
    fun onPathStatusesOpened()
    fun onDestroy() {}

    // The dashboard tab's (UnitStatusFragment's) names for the same actions.
    fun refresh() = onStart()
    /**
     * Both refresh and loadData run a full onStart again, so each reloads states and zones, not
     * only a part of them.
     */
    fun loadData() = onStart()
    fun onEnabledChanged(enabled: Boolean) = setUnitUpdatesEnabled(enabled)
    fun openZones(zones: List<Pair<GeoFence2, List<UnitModel>>>) = onGroupedItemsClicked(zones)
    fun openZone(item: Pair<GeoFence2, List<UnitModel>>) = onGeoFenceClicked(item)
    fun openUnitsByState(item: Pair<UnitStatus?, List<UnitModel>>) = onStatusClicked(item)
}
