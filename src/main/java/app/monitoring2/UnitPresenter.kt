/*
 * Presenter for a unit screen that turns user actions into analytics events and navigator calls,
 * and loads unit data through use cases whose results are mapped to models and handed to the view
 * through runOnView. Reloading is tied to the UNIT_UPDATE event: start loads the units once and
 * passes the same load to scheduleEvent as the handler for that event. refresh emits the event,
 * stop unsubscribes from it, and destroy emits it once more after the base teardown. Tab selection
 * is stored as a pair of indices and later restored together with an analytics event.
 */
package app.monitoring2

import android.os.Handler
import appupdate.BasePresenter
import appupdate.NavigationIntent
import appupdate.Navigator
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import be.EventObservable
import be.EventSubscriber
import be.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.GetSessionId
import app.interactor.GetUnitStates
import app.interactor.LoadUnitWithState
import app.interactor.SetIndexUseCase
import app.interactor.TrackScreenView
import app.log.debug
import app.mapper.toUnitModelWithState
import model.UnitModel
import app.report.SpeedNotificationState

class UnitPresenter(private val getAllUnits: GetUnitStates,
                    private val subscriber: EventSubscriber,
                    private val getUnit: LoadUnitWithState,
                    private val intentNavigator: NavigationIntent,
                    private val analyticsPostEvent: AnalyticsPostEvent,
                    private val getUnitInfoTab: GetSessionId,
                    private val setUnitInfoTab: SetIndexUseCase,
                    private val appNavigator: Navigator,
                    private val isReportExecuting: SpeedNotificationState,
                    private val analyticsTrackScreen: TrackScreenView) : BasePresenter<UnitView>(subscriber),
        UnitsPresenter {
    /**
     * Sends through postEvent directly, while most other actions build a use case with setEvent
     * and run it with an empty callback.
     */
    override fun logOpen(parameterValue: String) {
        analyticsPostEvent.postEvent(
                AnalyticsEvent(eventType = "unit_center",
                        parameterName = "unit_center_param",
                        parameterValue = parameterValue))

    }

    override fun refresh() {
        // What reacts to this emission depends on the handlers registered for UNIT_UPDATE, such as
        // the reload that start passes to scheduleEvent.
        fireEvent(EventType.UNIT_UPDATE)
    }

    override fun stop() {
        unsubscribe(EventType.UNIT_UPDATE)
    }

    /**
     * Builds a new EventObservable on each call, always over the same subscriber that was given to
     * BasePresenter.
     */
    private fun fireEvent(type: EventType) = EventObservable(subscriber).emit(type)

    override fun editUnit(unit: UnitModel) {
        appNavigator.openUnitEdit(unit)
    }

    override fun start(unitId: Long) {
        // Loads right away so the view does not wait for the first UNIT_UPDATE. The block below
        // repeats the same load on each later event.
        trackUnit(unitId)
        scheduleEvent(EventType.UNIT_UPDATE) {
            trackUnit(unitId)
        }
    }

    override fun startLoading() {
        analyticsPostEvent.setEvent(AnalyticsEvent(eventType = "unit_menu_open", parameterName = "type", parameterValue = "button_unit_details")).execute { }
    }

    override fun buildTrack(unit: UnitModel) {
        analyticsPostEvent.setEvent(AnalyticsEvent("monitoring_units_options_to_tracks")).execute { }
        appNavigator.openUnitDetails(unit)
    }

    override fun openSettings() {
        runOnView {
            showReportExecuting(it)
        }
    }

    override fun trackUnit(unitId: Long) {
        // A failure is only logged and the view keeps whatever it last showed. On success, each
        // (unit, state) pair is mapped into a model.
        getAllUnits.execute {
            it.fold(
                    { error ->
                        debug("Load units Failure")
                    },
                    { units ->
                        Handler().postDelayed({
                            // Runs 300 ms after the result arrives, on the looper of the thread
                            // that created the Handler. The view is therefore reached through
                            // runOnView only when the delay ends.
                            runOnView { view ->
                                view.showUnits(units.map { (unit, state) -> unit.toUnitModelWithState(state) })
                            }
                        }, 300)
                    }
            )
        }
    }

    override fun copyCoordinates(coordinates: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent(eventType = "unit_menu", parameterName = "type", parameterValue = "COPY_COORDINATES")).execute { }
        intentNavigator.copyToClipboard(coordinates)
    }

    override fun shareLocation(unitsIds: LongArray) {
        appNavigator.requestUnits(unitsIds)
    }

    override fun destroy() {
        super.destroy()
        // The event is emitted after super.destroy(), so it fires once the base teardown has run.
        fireEvent(EventType.UNIT_UPDATE)
    }

    override fun openNavigationApps(latitude: Double?, longitude: Double?) {
        runOnView { view -> openMapsApp(latitude, longitude, view) }
    }

    override fun onViewCreated() {
        analyticsTrackScreen.setScreenName("path_unit_details").execute { }
    }

    override fun makeReport(itemIds: List<Long?>) {
        analyticsPostEvent.setEvent(AnalyticsEvent(eventType = "unit_menu", parameterName = "type", parameterValue = "REPORT_FROM_MENU")).execute { }
        // Null ids are dropped before navigating, so [3, null, 7] opens with [3, 7].
        appNavigator.openRootWithItems(itemIds.filterNotNull())
    }

    override fun saveTabState(tabIndex: Int, fragmentIndex: Int) {
        // Both indices are stored together as one pair, (tab, fragment), which restoreTabState
        // reads back as first and second.
        setUnitInfoTab.withIndex(Pair(tabIndex, fragmentIndex)).execute { }
    }

    override fun loadUnits(unitId: Long) {
        // The result is a pair: first is the unit and second is its state, and both are combined
        // into one model.
        getUnit.setUnitId(unitId).execute {
            it.fold(
                    { err ->
                        debug("Get unit Failure")
                    },
                    { unit ->
                        runOnView { it.showUnit(unit.first.toUnitModelWithState(unit.second)) }

                    }
            )
        }
    }

    override fun restoreTabState() {
        getUnitInfoTab.execute {
            it.fold(
                    {
                        // When no stored tab can be read, the view falls back to selectTab(0, 1),
                        // and no analytics event is sent.
                        runOnView {
                            it.selectTab(0, 1)
                        }
                    },
                    { fragmentIndex ->
                        runOnView { view ->
                            view.selectTab(fragmentIndex.first, fragmentIndex.second)
                            // Sent only when a stored pair exists. A first index of 0 reports
                            // "info" and any other index reports "history", so (2, 0) reports
                            // "history".
                            analyticsPostEvent.postEvent(AnalyticsEvent(
                                    eventType = "unit_tab",
                                    parameterName = "unit_tab_param",
                                    parameterValue = if (fragmentIndex.first == 0) "info" else "history"))
                        }
                    })
        }
    }

    override fun showError(maps: String?) {
        // The reported value keeps at most the first 99 characters
        val mapName = maps?.take(99) ?: "null"
        // A null name is sent as the text "null" rather than being left out.
        analyticsPostEvent.setEvent(AnalyticsEvent("map_crash", "map_crash", mapName)).execute { }
    }

    private fun showReportExecuting(view: UnitView) {
        // Reads the flag at the moment of the call, so the view gets the current value and no
        // later updates.
        view.setReportExecuting(isReportExecuting.isExecuting)
    }

    private fun openMapsApp(latitude: Double?, longitude: Double?, view: UnitView) {
        analyticsPostEvent.setEvent(AnalyticsEvent(eventType = "unit_menu", parameterName = "type", parameterValue = "OPEN_MAPS_APP")).execute { }
        // Both coordinates must be non-null here. A null in either leaves the maps app unopened,
        // though the analytics event above has already been sent.
        if (latitude == null || longitude == null) return
        view.showMaps(latitude, longitude)
    }
}
