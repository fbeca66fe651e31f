/*
 * Presents the monitored units list. On attach it queries promo flags, new-unit availability and
 * hosting mode. On loadUnits it refreshes session items, then subscribes to unit updates, so that
 * each UNIT_UPDATE event reloads the units, maps each unit and its state to a UnitModel and hands
 * a naturally sorted list to the view. Ids from the last load are kept in unitIds and the hosting
 * flag in syncWithWeb; both feed deleteFromMonitoringList. The update subscription id decides
 * whether a load subscribes anew or only reloads, so stopUpdate or detachView must clear it before
 * a fresh subscription can happen.
 */
package com.jalberix.bravaro.presentation.main.units

import com.jalberix.bravaro.domain.core.failure.Failure
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.event.Event
import com.jalberix.bravaro.domain.event.EventSubscriber
import com.jalberix.bravaro.domain.interactor.AddNewUnits
import com.jalberix.bravaro.domain.interactor.AnalyticsPostEvent
import com.jalberix.bravaro.domain.interactor.ClearNewUnits
import com.jalberix.bravaro.domain.interactor.GetUnitsWithStates
import com.jalberix.bravaro.domain.interactor.IsNewUnitsAvailable
import com.jalberix.bravaro.domain.interactor.ListenEvents
import com.jalberix.bravaro.domain.interactor.UpdateMonitoringUnits
import com.jalberix.bravaro.domain.interactor.item.AddUnitsIfMonitoringListIsEmpty
import com.jalberix.bravaro.domain.interactor.monitoring.IsHostingMonitoringMode
import com.jalberix.bravaro.domain.interactor.monitoring.UpdateSessionItems
import com.jalberix.bravaro.domain.interactor.promo.HidePromoForIcons
import com.jalberix.bravaro.domain.interactor.promo.HidePromoForMonitoringListSwipe
import com.jalberix.bravaro.domain.interactor.promo.IsPromoForIconsRequired
import com.jalberix.bravaro.domain.interactor.promo.IsPromoForMonitoringListSwipeRequired
import com.jalberix.bravaro.domain.interactor.reports.IsReportExecuting
import com.jalberix.bravaro.domain.repository.ItemRepository
import com.jalberix.bravaro.presentation.AppNavigator
import com.jalberix.bravaro.presentation.BaseMvpPresenter
import com.jalberix.bravaro.presentation.IntentNavigator
import com.jalberix.bravaro.presentation.mapper.toPresentation
import com.jalberix.bravaro.presentation.mapper.unitNaturalOrderSort
import model.UnitModel
import com.jalberix.bravaro.e
import javax.inject.Inject

/**
 * The presenter reaches the view only inside ifViewAttached blocks, so every view update from a
 * use-case callback goes through that check.
 */
class UnitsListPresenter @Inject constructor(
    private var getUnits: GetUnitsWithStates,
    private var updateSessionItems: UpdateSessionItems,
    private val subscriber: EventSubscriber,
    private val itemRepository: ItemRepository,
    private val appNavigator: AppNavigator,
    private val intentNavigator: IntentNavigator,
    private val listenEvents: ListenEvents,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private var isReportExecuting: IsReportExecuting,
    private var isNewUnitsAvailable: IsNewUnitsAvailable,
    private var addNewUnits: AddNewUnits,
    private var clearNewUnits: ClearNewUnits,
    private val addUnitsIfMonitoringListIsEmpty: AddUnitsIfMonitoringListIsEmpty,
    private val isPromoForIconsRequired: IsPromoForIconsRequired,
    private val hidePromoForIcons: HidePromoForIcons,
    private val isPromoForMonitoringListSwipeRequired: IsPromoForMonitoringListSwipeRequired,
    private val hidePromoForMonitoringListSwipe: HidePromoForMonitoringListSwipe,
    private val isHostingMonitoringMode: IsHostingMonitoringMode,
    private val updateMonitoringUnits: UpdateMonitoringUnits
) : BaseMvpPresenter<UnitsListContract.ContractView>(subscriber), UnitsListContract.Presenter {

    /**
     * Hosting flag sent with every monitoring-list change; it stays false until
     * isHostingMonitoringMode succeeds, and a failure keeps the last value.
     */
    private var syncWithWeb: Boolean = false
    /**
     * Ids of the units from the most recent successful getUnits; empty until then, in which case
     * deleteFromMonitoringList sends only the removed id.
     */
    private var unitIds: List<Long> = mutableListOf()
    /**
     * Id of the UNIT_UPDATE subscription; empty means not subscribed, and subscribeToUpdate uses
     * that to choose between subscribing and reloading.
     */
    private var subscriberUnitUpdateId = ""

    override fun isReportExecuting(): Boolean {
        return isReportExecuting.isReportExecuting()
    }

    override fun shareLocation(id: LongArray) {
        appNavigator.shareLocation(id)
    }

    /**
     * The four startup queries run after the base attach, so their success handlers can reach the
     * newly attached view.
     */
    override fun attachView(view: UnitsListContract.ContractView) {
        super.attachView(view)
        isPromoForDriverNamesRequired()
        checkNewUnits()
        isPromoForMonitoringListSwipeRequired()
        isSyncWithWeb()
    }

    /**
     * Asks whether new units exist and shows the answer, then registers for UNIT_CREATED, whose
     * handler calls back into this method to query again.
     */
    private fun checkNewUnits() {
        isNewUnitsAvailable.execute {
            it.either(::checkNewUnitsFailure, ::checkNewUnitsSuccess)
        }
        subscribeToCreate()
    }

    private fun checkNewUnitsFailure(failure: Failure) {
    }

    private fun checkNewUnitsSuccess(isAvailable: Boolean) {
        ifViewAttached {
            it.showNewUnitsAvailable(isAvailable)
        }
    }

    override fun addNewUnits() {
        addNewUnits.execute {}
    }

    override fun clearNewUnits() {
        clearNewUnits.execute {}
    }

    override fun copyCoordinates(coordinates: String) {
        // The analytics event is posted before the coordinates are copied, and its result is
        // ignored.
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES"))
            .execute {}
        intentNavigator.copyCoordinates(coordinates)
    }

    override fun openNavigateApp(latitude: Double?, longitude: Double?) {
        ifViewAttached { view ->
            analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP"))
                .execute {}
            // Navigation apps are offered only when both coordinates are known.
            // This check happens after the analytics event has already been posted.
            if (latitude != null && longitude != null) {
                view.showNavigationApps(latitude, longitude)
            }
        }
    }

    override fun loadUnits(showProgress: Boolean) {
        // Registers a reload, always with the progress bar shown, to run if the session is
        // restored, whatever showProgress was on this call.
        setOnSessionRestored { loadUnits(true) }
        if (showProgress) {
            ifViewAttached {
                it.showProgressBar(true)
            }
        }

        // Refreshes session items with true; only success goes on to subscribeToUpdate, while
        // failure just hides the progress bar.
        updateSessionItems.params(true).execute { it.either(::loadUnitsFailure, ::loadUnitsSuccess) }
    }

    private fun loadUnitsFailure(failure: Failure) {
        ifViewAttached {
            it.showProgressBar(false)
        }
    }

    /**
     * The Unit result carries nothing; success only matters as the signal to subscribe or reload.
     */
    private fun loadUnitsSuccess(result: Unit) {
        subscribeToUpdate()
    }

    override fun stopUpdate() {
        // Clearing the id afterwards makes the next successful loadUnits subscribe again and
        // restart listenEvents instead of only reloading.
        subscriber.unsubscribe(subscriberUnitUpdateId)

        subscriberUnitUpdateId = ""
    }

    /**
     * Fetches units with their states; the failure branch only hides the progress bar and leaves
     * unitIds and the shown list as they were.
     */
    private fun getUnits() {
        getUnits.execute {
            it.either({
                e("Load units Failure")
                ifViewAttached {
                    it.showProgressBar(false)
                }
            }) { statesMap ->
                unitIds = statesMap.keys.map { it.id }
                // Passes whether the map came back empty, for example true when zero units are
                // returned.
                addUnitsIfMonitoringListIsEmpty.params(statesMap.isEmpty()).execute {}

                ifViewAttached {
                    // Pre-sized to the map so each entry becomes one UnitModel; the final order
                    // comes from unitNaturalOrderSort, not from the map's iteration order.
                    val units = ArrayList<UnitModel>(statesMap.size)
                    for (entry in statesMap.entries) {
                        val (unit, state) = entry
                        units.add(unit.toPresentation(state))
                    }
                    it.onUnitsLoaded(units.unitNaturalOrderSort())
                    it.showProgressBar(false)
                }
            }
        }
    }

    private fun subscribeToCreate() {
        subscribe(Event.UNIT_CREATED) {
            checkNewUnits()
        }
    }

    private fun subscribeToUpdate() {
        // The first call after the id is cleared starts event listening and subscribes, with no
        // direct getUnits here, so the list fills when a UNIT_UPDATE event arrives; later calls
        // reload at once.
        if (subscriberUnitUpdateId.isEmpty()) {
            listenEvents.params(true).execute()
            subscriberUnitUpdateId = subscriber.subscribe(Event.UNIT_UPDATE) { getUnits() }
        } else {
            getUnits()
        }
    }

    override fun goToUnitInfo(id: Long, name: String, unit: UnitModel?) {
        appNavigator.showUnitInfo(id, name, false, unit)
    }

    override fun navigateToReports(listIds: List<Long>) {
        // The analytics event is posted before navigating to reports with the given ids.
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "REPORT_FROM_MENU"))
            .execute {}
        appNavigator.showReport(listIds)
    }

    override fun detachView() {
        super.detachView()
        // The id is cleared here, as in stopUpdate, so a later loadUnits subscribes again.
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
    }

    override fun showUnitEditScreen(unit: UnitModel) {
        appNavigator.showUnitEditScreen(unit)
    }

    /**
     * Checks whether the icons promo is needed and shows it only when required; a failure is
     * ignored.
     */
    private fun isPromoForDriverNamesRequired() {
        isPromoForIconsRequired.execute {
            it.either(::isPromoForDriverNamesRequiredFailure, ::isPromoForDriverNamesRequiredSuccess)
        }
    }

    private fun isPromoForDriverNamesRequiredFailure(failure: Failure) {
    }

    private fun isPromoForDriverNamesRequiredSuccess(isRequired: Boolean) {
        if (isRequired) {
            ifViewAttached {
                it.showPromoForIcons()
            }
        }
    }

    override fun hidePromoForIcons() {
        hidePromoForIcons.execute {}
    }

    override fun isSyncWithWeb() {
        // The result is stored in syncWithWeb and used by later monitoring-list updates.
        isHostingMonitoringMode.execute {
            it.either(::isSyncWithWebFailure, ::isSyncWithWebSuccess)
        }
    }

    private fun isSyncWithWebFailure(failure: Failure) {
    }

    private fun isSyncWithWebSuccess(isHosting: Boolean) {
        syncWithWeb = isHosting
    }

    private fun isPromoForMonitoringListSwipeRequired() {
        isPromoForMonitoringListSwipeRequired.execute {
            it.either(::isPromoForMonitoringListSwipeRequiredFailure, ::isPromoForMonitoringListSwipeRequiredSuccess)
        }
    }

    private fun isPromoForMonitoringListSwipeRequiredFailure(failure: Failure) {
    }

    private fun isPromoForMonitoringListSwipeRequiredSuccess(isRequired: Boolean) {
        if (isRequired) {
            ifViewAttached {
                it.showPromoForMonitoringListSwipe()
            }
        }
    }

    override fun hidePromoForMonitoringListSwipe() {
        hidePromoForMonitoringListSwipe.execute {}
    }

    override fun deleteFromMonitoringList(unitId: Long) {
        // Builds the full monitoring map: every known id true, then the removed id false. For
        // example, unitIds [1, 2, 3] with unitId 2 give {1=true, 2=false, 3=true}. The put runs
        // after forEach, so false overrides true, and an id not in the list is added as false.
        val newUnits = mutableMapOf<Long, Boolean>().apply {
            unitIds.forEach { put(it, true) }
            put(unitId, false)
        }

        updateMonitoringUnits(newUnits)
    }

    private fun updateMonitoringUnits(monitoringUnits: Map<Long, Boolean>) {
        // Posts the list_swipe event, then sends the map with the current syncWithWeb flag; both
        // results are ignored.
        analyticsPostEvent.params(AnalyticsEvent("list_swipe"))
            .execute {}
        updateMonitoringUnits
            .params(monitoringUnits, syncWithWeb)
            .execute {}
    }
}
