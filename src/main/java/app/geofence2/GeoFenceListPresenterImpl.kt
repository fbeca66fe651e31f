/*
 * Passes list data and clicks between the geofence list view and navigation, and keeps no zones of
 * its own.
 */
package app.geofence2

import app.interactor.AnalyticsPostEvent
import appupdate.BasePresenter
import appupdate.Navigator
import be.EventSubscriber
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import model.GeoFence2
import model.UnitModel

/** All geofences that hold units (the dashboard's "show all"); a zone opens the units inside it. */
class GeoFenceListPresenterImpl(
    private val appNavigator: Navigator,
    private val analyticsPostEvent: AnalyticsPostEvent,
    subscriber: EventSubscriber,
) : BasePresenter<GeoFenceListView>(subscriber), GeoFenceListPresenter {

    override fun onZoneClicked(zone: Pair<GeoFence2, List<UnitModel>>) {
        // The analytics event is fired with an empty callback and not waited for before
        // navigating.
        analyticsPostEvent.setEvent(AnalyticsEvent("Dashboard_Status", "status", "geofence")).execute {}
        // Hands on the zone and the units inside it.
        appNavigator.openGeoFenceUnits(zone.first, zone.second)
    }

    override fun setZones(zones: List<Pair<GeoFence2, List<UnitModel>>>) = runOnView { view ->
        view.showZones(zones)
        // An empty list shows the no-units state.
        view.setNoUnitsVisible(zones.isEmpty())
    }

    /** When the screen is shown, it hands its zones over again. */
    override fun setLoading(loading: Boolean) {
        // Only the start of loading matters, and loading = false does nothing.
        if (loading) runOnView { view -> view.refreshZones() }
    }
}
