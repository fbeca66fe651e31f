/*
 * Builds the dashboard's two lists, units grouped by status and units grouped by geofence, and
 * pushes them to the attached DashboardView. Each load calls a use case, turns each AppUnit and
 * UnitState pair into a UnitModel, and hands the result to the view through runOnView. Unit update
 * events from the EventSubscriber trigger both loads again, and setUnitUpdatesEnabled switches
 * that subscription off and on. Click handlers post an analytics event first and then ask the
 * Navigator to open the matching screen.
 */
package app.dashboard

import app.interactor.AnalyticsPostEvent
import app.interactor.TrackScreenView
import app.mapper.toUnitModelWithState
import appupdate.BasePresenter
import appupdate.Navigator
import be.EventSubscriber
import be.EventType
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import usecase.GetDashboardConnectionStatesUseCase
import usecase.GetDashboardGeoFencesUseCase
import usecase.GetDashboardMotionTypesUseCase
import usecase.UnitStatus
import model.GeoFence2 as GeoFenceModel
import model.GeoFenceMapper
import model.UnitModel

class DashboardPresenter(private val getDashboardGeoFences: GetDashboardGeoFencesUseCase,
                         private val getDashboardConnectionStates: GetDashboardConnectionStatesUseCase,
                         private val getDashboardMotionTypes: GetDashboardMotionTypesUseCase,
                         private val appNavigator: Navigator,
                         private var analyticsPostEvent: AnalyticsPostEvent,
                         private val subscriber: EventSubscriber,
                         private var  analyticsTrackScreen: TrackScreenView):
        DashboardActions, BasePresenter<DashboardView>(subscriber) {

    /**
     * Appends one pair per map entry to the caller's list. Entries keep whatever order the map
     * iterates in.
     */
    private fun fillStatuses(statusesWithUnits: MutableList<Pair<UnitStatus, List<UnitModel>>>, typesWithUnits: Map<UnitStatus, List<Map.Entry<AppUnit, UnitState?>>>) {
        typesWithUnits.forEach { (status, unitsWithStates) ->
            statusesWithUnits.add(status to unitsWithStates.map { (unit, state) -> unit.toUnitModelWithState(state) })
        }
    }

    /**
     * A single list collects both groupings. The motion request starts only after connection
     * states succeed, so connection groups always come first. If either result is a failure,
     * nothing is shown and the progress indicator stays up.
     */
    private fun loadStatusesWithUnits() {
        val statusesWithUnits = arrayListOf<Pair<UnitStatus, List<UnitModel>>>()
        getDashboardConnectionStates.execute(
                onResult = { result ->
                    result.fold({}, { typesWithUnits ->
                        fillStatuses(statusesWithUnits, typesWithUnits)
                        getDashboardMotionTypes.execute(
                                onResult = { result ->
                                    result.fold({}, { typesWithUnits ->
                                        fillStatuses(statusesWithUnits, typesWithUnits)
                                        // The list handed to the view is a new list built by map,
                                        // not the working list itself.
                                        runOnView { view ->
                                            view.showStatuses(statusesWithUnits.map { it.first to it.second })
                                            view.hideProgress()
                                        }
                                    })
                                })
                    })
                })
    }
    /**
     * Each load builds its own list, so a repeated call never mixes in entries from an earlier
     * one.
     */
    private fun loadGeoFencesWithUnits(){
        val geoFencesWithUnits = arrayListOf<Pair<GeoFenceDomainEntity, List<UnitModel>>>()
        getDashboardGeoFences.execute(
                onResult = { result ->
                    result.fold({
                    }, { zonesWithUnits ->
                        runOnView { view ->
                            if (zonesWithUnits.isEmpty()) {
                                // An empty result still reaches the view, so an earlier zone list
                                // is replaced by nothing.
                                view.showZones(emptyList())
                            } else {
                                zonesWithUnits.forEach { (geofence, unitsWithStates) ->
                                    geoFencesWithUnits.add(geofence to unitsWithStates.map { (unit, state) -> unit.toUnitModelWithState(state) })
                                }
                                // Zones are ordered by unit count, largest first. Counts 2, 5 and
                                // 0 are shown as 5, 2, 0. Because the stable ascending sort is
                                // reversed, zones with equal counts come out in the opposite of
                                // their received order.
                                view.showZones(geoFencesWithUnits
                                        .map { (geofence, units) -> GeoFenceMapper.toGeoFence(geofence) to units }
                                        .sortedBy { (_, units) -> units.size }
                                        .reversed())
                            }
                            // The zone progress indicator is hidden after both the empty and the
                            // filled case.
                            view.hideZonesProgress()
                        }
                    })
                })
    }
    private fun subscribeUnitUpdates(){
        subscribeTo(EventType.UNIT_UPDATE) {
                    loadStatusesWithUnits()
                    loadGeoFencesWithUnits()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onGeoFenceClicked(item: Pair<GeoFenceModel, List<UnitModel>>) {
        analyticsPostEvent.setEvent(AnalyticsEvent("Dashboard_Status", "status", "geofence")).execute {}
        appNavigator.openGeoFenceUnits(item.first, item.second)
    }

    override fun setUnitUpdatesEnabled(enabled: Boolean) {
       // Enabling does a fresh load at once and then subscribes, so the view is current before the
       // first event arrives.
       if(!enabled)   unsubscribeFrom(EventType.UNIT_UPDATE)
        else {
           loadStatusesWithUnits()
           loadGeoFencesWithUnits()
           subscribeTo(EventType.UNIT_UPDATE) {
               loadStatusesWithUnits()
               loadGeoFencesWithUnits()
           }
       }
    }

    override fun onGroupedItemsClicked(items: List<Pair<GeoFenceModel, List<UnitModel>>>) {
        analyticsPostEvent.setEvent(AnalyticsEvent("Dashboard_Status", "status", "geofences_all")).execute {}
        appNavigator.openGroupedItems(items)

    }

    override fun onStart() {
        runOnView { view ->
            view.setRefreshing(true)
            loadGeoFencesWithUnits()
            loadStatusesWithUnits()
            subscribeUnitUpdates()
        }
    }

    override fun attachView(view: DashboardView) {
    super.attachView(view)
    }

    override fun onPathStatusesOpened() {
        analyticsTrackScreen.setScreenName("path_statuses").execute {}

    }

    override fun onStatusClicked(item: Pair<UnitStatus?, List<UnitModel>>) {
        // Turns the status into an analytics label. For example, STATIONARY_IGNITION_ON becomes
        // "stationary_ign". A null status, or any other value, is logged as a single space.
        var status = when(item.first){
            UnitStatus.ONLINE         -> "online"
            UnitStatus.STATIONARY     -> "stationary"
            UnitStatus.OFFLINE        -> "offline"
            UnitStatus.MOVING         -> "moving"
            UnitStatus.NO_CURRENT_DATA-> "no_actual_state"
            UnitStatus.NO_MESSAGES    -> "no_data"
            UnitStatus.DATA_DETERMINED_BY_LBS -> "lbs_data"
            UnitStatus.STATIONARY_IGNITION_ON -> "stationary_ign"
            else                                       -> " "
        }

        analyticsPostEvent.setEvent(AnalyticsEvent("Dashboard_Status", "status", status)).execute {}

        // The status goes to the navigator unchanged, including when it is null.
        appNavigator.openUnitsWith(item.first,  item.second)
    }

}
