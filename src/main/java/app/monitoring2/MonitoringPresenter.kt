/*
 * Drives a unit list screen: it loads units with their states, maps them to name-sorted models for
 * the view, and turns user actions into navigation, analytics events and use-case calls. A load
 * starts in loadUnits(Boolean), which configures the session items and then, through
 * startUnitUpdates, subscribes once to UNIT_UPDATE so that each event re-fetches the units.
 * handleUnitsMap stores the fetched ids and count, which later calls to setUnitSelected and
 * refreshUnits read. onViewAttached starts the flag observers, and destroy drops the stored
 * UNIT_UPDATE subscription.
 */
package app.monitoring2

import be.EventSubscriber
import be.EventType
import app.format.CountFormatter
import app.interactor.AnalyticsPostEvent
import app.interactor.ClearSessionUseCase
import app.interactor.ItemStateUpdater
import app.interactor.LogoutUser
import app.interactor.SessionStatus
import app.interactor.SetUnitStates
import app.interactor.UnitsWithStatesUseCase
import app.log.debug
import app.mapper.sortUnitModelsByName
import app.mapper.toUnitModelWithState
import model.UnitModel
import app.monitoring.AutoFillMonitoringListUseCase
import app.monitoring.EnabledFlagUseCase
import app.promo.card.CardPromoHider
import app.promo.card.CardPromoRequiredCheck
import app.promo.card.CardPromoSkipper
import app.promo.swipe.SwipePromoHider
import app.promo.swipe.SwipePromoRequiredCheck
import app.report.SpeedNotificationState
import app.service.UnitRepository
import app.service.UserPreferences
import app.task.SessionConfigTask
import app.task.SessionStatusTask
import app.unitcard.configuration.CameFromSource
import appupdate.BasePresenter
import appupdate.NavigationIntent
import appupdate.Navigator
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState

class MonitoringPresenter(
	private var getUnits: UnitsWithStatesUseCase,
	private var updateSessionItems: SessionConfigTask,
	private val areNewMonitoringItemsAvailable: EnabledFlagUseCase,
	private val subscriber: EventSubscriber,
	private val itemRepository: UnitRepository,
	private val appNavigator: Navigator,
	private val intentNavigator: NavigationIntent,
	private val listenEvents: ItemStateUpdater,
	private var analyticsPostEvent: AnalyticsPostEvent,
	private var isReportExecuting: SpeedNotificationState,
	private var isNewUnitsAvailable: SessionStatus,
	private var addNewUnits: LogoutUser,
	private var clearNewUnits: ClearSessionUseCase,
	private val addUnitsIfMonitoringListIsEmpty: AutoFillMonitoringListUseCase,
	private val isHostingMonitoringMode: SessionStatusTask,
	private val updateMonitoringUnits: SetUnitStates,
	private val sessionRepository: UserPreferences,
	private val isPromoForMonitoringListSwipeRequired: SwipePromoRequiredCheck,
	private val hidePromoForMonitoringListSwipe: SwipePromoHider,
	private val isPromoForCustomizableUnitCardRequired: CardPromoRequiredCheck,
	private val hidePromoForCustomizableUnitCard: CardPromoHider,
	private val skipPromoForCustomizableUnitCard: CardPromoSkipper,
) : BasePresenter<UnitListView>(subscriber), UnitListPresenter {

	/**
	 * Size of the last handled unit map; refreshUnits sends its analytics event only while this is
	 * non-zero.
	 */
	private var itemCount = 0
	/**
	 * Last hosting-mode value seen by the onPause observer, passed along with every swipe state
	 * update; false until that observer emits.
	 */
	private var monitoringEnabled = false
	/**
	 * Ids from the last handled unit map; setUnitSelected builds its state map from them, so
	 * before any load that map holds only the selected id.
	 */
	private var unitIds: List<Long> = ArrayList()
	/**
	 * True only until the first loadUnits(Boolean) call has started its configure request; later
	 * calls pass false.
	 */
	private var firstLoad = true
	/**
	 * Empty until the UNIT_UPDATE subscription is made, then holds its id for startUnitUpdates and
	 * destroy.
	 */
	private var updateRequestId = ""

	/**
	 * Each attach starts the observers for both promo flags, the new-units flag and the hosting
	 * mode, the last through onPause.
	 */
	override fun onViewAttached(view: UnitListView) {
		super.onViewAttached(view)
		observePromoSwipe()
		observeUnitsLoaded()
		observeNewUnitsFlag()
		onPause()
	}

	/**
	 * A true flag shows an error on the view; a failed read is ignored. Each UNIT_CREATED event
	 * runs this method again to re-read the flag.
	 */
	private fun observeNewUnitsFlag() {
		isNewUnitsAvailable.observe { result ->
			result.fold({
			}) { isNewUnits ->
				if (isNewUnits) {
					runOnView { depot -> depot.showError() }
				}
			}
		}
		subscribeUnitCreated()
	}

	/**
	 * Failures log and clear the empty state. On success the enabled flag is read first: a
	 * non-empty map is always handled, but an empty one only when the flag is false. For example,
	 * no units with the flag true handles nothing, so unitIds and itemCount keep their previous
	 * values.
	 */
	private fun loadUnits() {
		getUnits.observe { result ->
			result.fold({
				debug("Could not load monitoring units")
				runOnView { depot -> depot.setEmptyState(false) }
			}) { units ->
				areNewMonitoringItemsAvailable.setEnabled(true).observe { result ->
					result.fold({

					}) { isResetEnabled ->
						if (units.isEmpty() && !isResetEnabled) {
							handleUnitsMap(units)
						} else if (units.isNotEmpty()) {
							handleUnitsMap(units)
						}
					}
				}
			}
		}
	}

	/**
	 * Ids and count are stored before the view update, and autofill is requested with true only
	 * for an empty map.
	 */
	private fun handleUnitsMap(units: Map<AppUnit, UnitState?>) {
		unitIds = units.keys.map { it.id }
		itemCount = units.size
		addUnitsIfMonitoringListIsEmpty.setAutoFill(units.isEmpty()).observe { /* autofill */ }
		runOnView { depot -> showUnitItems(units, depot) }
	}

	/**
	 * Each entry becomes a model carrying its possibly null state; the list is sorted by name
	 * before display, and the empty state is then switched off.
	 */
	private fun showUnitItems(units: Map<AppUnit, UnitState?>, depot: UnitListView) {
		val unitModels = ArrayList<UnitModel>(units.size).apply {
			for (item in units) {
				val model = item.key.toUnitModelWithState(item.value)
				add(model)
			}
		}
		depot.showUnits(unitModels.sortUnitModelsByName())
		depot.setEmptyState(false)
	}

	/**
	 * Progress is hidden only when the card promo is required; false or a failed read leaves the
	 * view unchanged.
	 */
	private fun observeUnitsLoaded() {
		isPromoForCustomizableUnitCardRequired.observe { result ->
			result.fold({}) { isCardPromoRequired ->
				runOnView { depot ->
					if (isCardPromoRequired) {
						depot.hideProgress()
					}
				}
			}
		}
	}

	/**
	 * Progress is shown only when the swipe promo is required; false or a failed read changes
	 * nothing.
	 */
	private fun observePromoSwipe() {
		isPromoForMonitoringListSwipeRequired.observe { result ->
			result.fold({}) { isMonitoringSwipePromoRequired ->
				runOnView { depot ->
					if (isMonitoringSwipePromoRequired) {
						depot.showProgress()
					}
				}
			}
		}
	}

	private fun showLoading(depot: UnitListView) {
		depot.setEmptyState(true)
	}

	private fun openMapsAppAt(latitude: Double?, longitude: Double?, depot: UnitListView) {
		val event = AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP")
		// The event is posted before the null check, so it is sent even when no location is shown.
		analyticsPostEvent.setEvent(event).observe { }
		// Without both a latitude and a longitude there is no location to show.
		if (latitude == null || longitude == null) return
		depot.showLocation(latitude, longitude)
	}

	private fun subscribeUnitCreated() {
		subscribeEvent(EventType.UNIT_CREATED) {
			observeNewUnitsFlag()
		}
	}

	private fun startUnitUpdates() {
		// Subscribe to UNIT_UPDATE only once; after that the stored id is non-empty, and later
		// calls just reload the units. This keeps repeated loads from stacking subscriptions.
		// The subscription comes before the listening starts: its first poll tells the screens once.
		if (updateRequestId.isEmpty()) {
			updateRequestId = subscriber.subscribe(EventType.UNIT_UPDATE) {
				loadUnits()
			}
			listenEvents.configure(true).subscribe()
		} else {
			loadUnits()
		}
	}

	/**
	 * The retry action reloads with itemsCountUpdated true, so a retry always shows the loading
	 * state first. firstLoad is cleared right after configure is called, without waiting for its
	 * result: the first call passes (true, true), and every later call passes (true, false).
	 */
	override fun loadUnits(itemsCountUpdated: Boolean) {
		setRetryAction { loadUnits(true) }
		if (itemsCountUpdated) runOnView { depot -> showLoading(depot) }
		updateSessionItems.configure(true, firstLoad).observe { result ->
			result.fold({
				debug("Update Data Flags Failure")
				runOnView { depot -> depot.setEmptyState(false) }
			}) {
				startUnitUpdates()
			}
		}
		firstLoad = false
	}

	override fun onResume() {
		addNewUnits.observe { }
	}

	override fun onClearNewUnitsClicked() {
		clearNewUnits.observe { /* clear new units */ }
	}

	override fun destroy() {
		super.destroy()
		// Releases the UNIT_UPDATE subscription stored by startUnitUpdates, after the base
		// cleanup.
		subscriber.unsubscribe(updateRequestId)
	}

	override fun onPause() {
		// Stores the hosting mode for later swipe updates and shows the loading indicator only
		// while it is true.
		isHostingMonitoringMode.observe { result ->
			result.fold({}) { isHostingMode ->
				monitoringEnabled = isHostingMode
				runOnView { depot -> depot.setLoadingVisible(isHostingMode) }
			}
		}
	}

	override fun hasSelection(): Boolean {
		return isReportExecuting.isExecuting
	}

	/**
	 * Posts the report analytics event, then opens the root screen with the given ids.
	 */
	override fun setSelectedUnits(listIds: List<Long>) {
		val analyticsEvent = AnalyticsEvent("unit_menu", "type", "REPORT_FROM_MENU")
		analyticsPostEvent.setEvent(analyticsEvent).observe { }
		appNavigator.openRootWithItems(listIds)
	}

	override fun onStart() {
		hidePromoForMonitoringListSwipe.observe { /* silent */ }
	}

	override fun onStop() {
		appNavigator.openAnalytics(CameFromSource.CAME_FROM_PROMO)
	}

	override fun updateUnitName(itemId: Long, name: String, unit: UnitModel) {
		appNavigator.openUnitSettings(itemId, name, false, unit)
	}

	fun resetFirstLoad() {
		firstLoad = false
	}

	override fun selectUnit(unit: UnitModel) {
		appNavigator.openUnitEdit(unit)
	}

	override fun deselectUnit(unit: UnitModel) {
		val analyticsEvent = AnalyticsEvent("monitoring_units_options_to_tracks")
		analyticsPostEvent.setEvent(analyticsEvent).observe { }
		appNavigator.openUnitDetails(unit)
	}

	override fun obneNex(coordinates: String) {
		val analyticsEvent = AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES")
		analyticsPostEvent.setEvent(analyticsEvent).observe { }
		intentNavigator.copyText(coordinates)
	}

	override fun deleteUnits(id: LongArray) {
		appNavigator.requestUnits(id)
	}

	/**
	 * Every known unit is marked true and the given id false. For example, unitIds [1, 2, 3] and
	 * id 2 give {1=true, 2=false, 3=true}; an id not in unitIds is added as false.
	 */
	override fun setUnitSelected(id: Long) {
		val enableUnits: MutableMap<Long, Boolean> = unitIds.associateWith { true }.toMutableMap()
		enableUnits[id] = false
		updateMonitoringSwipe(enableUnits)
	}

	override fun setLocation(latitude: Double?, longitude: Double?) {
		runOnView { depot -> openMapsAppAt(latitude, longitude, depot) }
	}

	override fun clearSelection() {
		skipPromoForCustomizableUnitCard.observe { }
	}

	private fun updateMonitoringSwipe(items: Map<Long, Boolean>) {
		val analyticsEvent = AnalyticsEvent("list_swipe")
		analyticsPostEvent.setEvent(analyticsEvent).observe { }
		// The current monitoringEnabled value is sent with the state map, so the result depends on
		// what the hosting-mode observer last stored.
		updateMonitoringUnits.setUnitStates(items, monitoringEnabled).observe { /* swipe */ }
	}

	override fun onDestroy() {
		hidePromoForCustomizableUnitCard.observe { }
	}

	override fun refreshUnits() {
		// Runs only after a load has stored a non-zero count and while isRememberMe is set. With
		// itemCount 5, setShowHistory(false) is called and a search event carrying
		// CountFormatter.format(5) is posted.
		if (itemCount != 0 && sessionRepository.isRememberMe) {
			sessionRepository.setShowHistory(false)
			val tracksEvent = AnalyticsEvent("search", "units", CountFormatter.format(itemCount))
			analyticsPostEvent.setEvent(tracksEvent).observe { }
		}
	}
}
