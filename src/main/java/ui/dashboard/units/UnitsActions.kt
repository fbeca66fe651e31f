/*
 * Presenter behind the units list of one dashboard state. Units come either from the caller or
 * from one of two dashboard use cases chosen by the kind of state. Each load ends in showUnits,
 * which pushes the title, list, count and empty flag to the view in one pass.
 * updateBackgroundState must be called as the screen is shown and left, since it adds and removes
 * the unit-update subscription that reloads the list. The remaining methods log analytics events
 * or hand navigation to the app and intent navigators.
 */
package ui.dashboard.units

import app.interactor.AnalyticsPostEvent
import app.mapper.toUnitModelWithState
import app.report.SpeedNotificationState
import appupdate.BasePresenter
import appupdate.NavigationIntent
import appupdate.Navigator
import be.EventSubscriber
import be.EventType
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import model.UnitModel
import usecase.GetDashboardConnectionStatesUseCase
import usecase.GetDashboardMotionTypesUseCase
import usecase.UnitStatus

/**
 * The presenter of the units of one dashboard state: shows the units the dashboard passed (or,
 * without them, the units now in that state), follows unit updates while the list is on screen,
 * and runs the actions of a unit's menu.
 */
class UnitsActions(
    private val getConnectionStates: GetDashboardConnectionStatesUseCase,
    private val getMotionTypes: GetDashboardMotionTypesUseCase,
    private val appNavigator: Navigator,
    private val intentNavigator: NavigationIntent,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val isReportExecuting: SpeedNotificationState,
    subscriber: EventSubscriber,
) : BasePresenter<UnitsView>(subscriber) {

    fun loadUnits(state: UnitStatus, units: List<UnitModel>?) {
        // A non-null list, even an empty one, is shown as given without asking a use case.
        if (units != null) showUnits(units) else fetchUnits(state)
    }

    /**
     * The navigator passes true to the screen it shows and false to the one it leaves: while shown,
     * each unit update sorts the units again and shows those now in the state.
     */
    fun updateBackgroundState(inBackground: Boolean, state: UnitStatus) {
        if (inBackground) subscribe(EventType.UNIT_UPDATE) { fetchUnits(state) } else unsubscribe(EventType.UNIT_UPDATE)
    }

    private fun fetchUnits(state: UnitStatus) {
        // States in CONNECTION_STATES come from the connection use case, and all others from the
        // motion one.
        val useCase = if (state in UnitStatus.CONNECTION_STATES) getConnectionStates else getMotionTypes
        // A failed result is ignored, so the view keeps what it showed before. A state absent from
        // the result map gives an empty list and so the no-units view.
        useCase.execute { result ->
            result.fold({}, { statuses ->
                showUnits(statuses[state].orEmpty().map { (unit, unitState) -> unit.toUnitModelWithState(unitState) })
            })
        }
    }

    private fun showUnits(units: List<UnitModel>) = runOnView { view ->
        view.updateTitle()
        view.showUnits(units)
        view.setTitleCount(units.size)
        view.showNoUnits(units.isEmpty())
    }

    fun logEvent(type: String) {
        // The event is sent with an empty handler, so nothing waits for it or reacts to its
        // outcome.
        analyticsPostEvent.setEvent(AnalyticsEvent("unit_menu", "type", type)).subscribe { }
    }

    fun isReportsRestricted(): Boolean = isReportExecuting.isExecuting

    fun openUnit(id: Long, name: String, unit: UnitModel) {
        appNavigator.openUnitSettings(id, name, true, unit)
    }

    fun editUnit(unit: UnitModel) {
        appNavigator.openUnitEdit(unit)
    }

    /** The reports tab opens on the unit (the null entries are dropped). */
    fun makeReport(unitIds: List<Long?>) {
        logEvent("REPORT_FROM_MENU")
        appNavigator.openRootWithItems(unitIds.filterNotNull())
    }

    fun buildTrack(unit: UnitModel) {
        appNavigator.openUnitDetails(unit)
    }

    fun shareLocation(unitIds: LongArray) {
        appNavigator.requestUnits(unitIds)
    }

    fun openNavigationApps(latitude: Double?, longitude: Double?) {
        logEvent("OPEN_MAPS_APP")
        // The event is logged before this check, so taps without coordinates are still counted.
        if (latitude == null || longitude == null) return
        runOnView { view -> view.showLocation(latitude, longitude) }
    }

    fun copyCoordinates(coordinates: String) {
        logEvent("COPY_COORDINATES")
        intentNavigator.copyText(coordinates)
    }
}
