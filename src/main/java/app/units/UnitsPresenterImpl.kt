/*
 * Drives the screen that lists the units inside one geofence and handles each unit's menu actions.
 * Units come either from the caller or from GetDashboardGeoFencesUseCase, and both paths end in
 * showUnits, which updates the title, list, count and empty state together. While enabled, every
 * UNIT_UPDATE event fetches the geofence's units again. Menu actions go out through the two
 * navigators, and some are first logged to analytics under unit_menu.
 */
package app.units

import app.interactor.AnalyticsPostEvent
import app.mapper.toUnitModelWithState
import app.report.SpeedNotificationState
import appupdate.BasePresenter
import appupdate.NavigationIntent
import appupdate.Navigator
import be.EventSubscriber
import be.EventType
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import model.GeoFence2
import model.UnitModel
import usecase.GetDashboardGeoFencesUseCase

/**
 * The units inside one geofence (opened from the dashboard): shows the units passed (or, without
 * them, the units now inside it), follows unit updates while enabled, and runs a unit's menu actions.
 */
class UnitsPresenterImpl(
    private val getGeoFencesWithUnits: GetDashboardGeoFencesUseCase,
    private val appNavigator: Navigator,
    private val intentNavigator: NavigationIntent,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val isReportExecuting: SpeedNotificationState,
    subscriber: EventSubscriber,
) : BasePresenter<UnitsView>(subscriber), UnitsPresenter {

    /**
     * The analytics result is subscribed with an empty handler, so neither success nor failure
     * reaches the screen.
     */
    override fun trackEvent(event: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent("unit_menu", "type", event)).subscribe { }
    }

    override fun updateGeoFenceUnits(geofence: GeoFence2, units: List<UnitModel>?) {
        if (units != null) showUnits(units) else fetchUnits(geofence)
    }

    override fun setGeoFenceEnabled(enabled: Boolean, geofence: GeoFence2) {
        if (enabled) subscribe(EventType.UNIT_UPDATE) { fetchUnits(geofence) } else unsubscribe(EventType.UNIT_UPDATE)
    }

    private fun fetchUnits(geofence: GeoFence2) {
        // The empty left branch drops a failed fetch, so the screen keeps the units it showed
        // last.
        getGeoFencesWithUnits.execute { result ->
            result.fold({}, { zones ->
                val inside = zones.entries.firstOrNull { it.key.id == geofence.id && it.key.resourceId == geofence.resourceId }
                // The geofence is matched on both id and resourceId. When none matches, an empty
                // list is shown and the empty state turns on.
                showUnits(inside?.value.orEmpty().map { (unit, state) -> unit.toUnitModelWithState(state) })
            })
        }
    }

    private fun showUnits(units: List<UnitModel>) = runOnView { view ->
        view.updateTitle()
        view.showUnits(units)
        view.showCount(units.size)
        view.showEmptyState(units.isEmpty())
    }

    override fun openCommandDialog(unitId: Long, unitName: String, unit: UnitModel) {
        appNavigator.openUnitSettings(unitId, unitName, true, unit)
    }

    /**
     * Reads isExecuting on every call rather than keeping a copy.
     */
    override fun isRestricted(): Boolean = isReportExecuting.isExecuting

    /** The reports tab opens on the unit (the null entries are dropped). */
    override fun makeReport(listOf: List<Long?>) {
        trackEvent("REPORT_FROM_MENU")
        // Null ids are removed before navigation, so [5, null] opens with [5].
        appNavigator.openRootWithItems(listOf.filterNotNull())
    }

    override fun shareLocation(longArrayOf: LongArray) {
        appNavigator.requestUnits(longArrayOf)
    }

    override fun copyCoordinates(format: String) {
        trackEvent("COPY_COORDINATES")
        intentNavigator.copyText(format)
    }

    override fun buildTrack(item: UnitModel) {
        appNavigator.openUnitDetails(item)
    }

    override fun editUnit(item: UnitModel) {
        appNavigator.openUnitEdit(item)
    }

    override fun openNavigation(latitude: Double?, longitude: Double?) {
        trackEvent("OPEN_MAPS_APP")
        // The event is tracked even when a coordinate is null, but the map is centred only when
        // both are present.
        runOnView { view -> if (latitude != null && longitude != null) view.centerMap(latitude, longitude) }
    }
}
