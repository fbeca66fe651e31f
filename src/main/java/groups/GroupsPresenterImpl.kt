package groups

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.format.CountFormatter
import app.interactor.AnalyticsPostEvent
import app.interactor.GetUnitStates2
import app.promo.card.CardPromoHider
import app.promo.card.CardPromoSkipper
import app.promo.swipe.SwipePromoHider
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import app.interactor.SetGroupStates
import app.mapper.toGroupsWithUnits
import app.service.ReportExecutor
import app.task.SessionConfigTask
import app.task.SessionStatusTask
import appupdate.BasePresenter
import appupdate.Navigator
import app.unitcard.configuration.CameFromSource
import be.EventSubscriber
import be.EventType
import com.jalberix.bravaro.domain.entities.Group
import kotlinx.coroutines.launch
import model.SortableItem
import model.UnitModel

/**
 * The groups tab of the monitoring list: the unit groups with their units and states as the local
 * store keeps them (GetUnitStates2), loaded again whenever the units are updated.
 */
class GroupsPresenterImpl(
    private val context: Context,
    private val getGroupedUnitsWithState: GetUnitStates2,
    private val updateSessionItems: SessionConfigTask,
    private val reportExecutor: ReportExecutor,
    private val navigator: Navigator,
    private val setGroupStates: SetGroupStates,
    private val isHostingMonitoringMode: SessionStatusTask,
    private val skipCardPromo: CardPromoSkipper,
    private val hideCardPromo: CardPromoHider,
    private val hideSwipePromo: SwipePromoHider,
    private val analyticsPostEvent: AnalyticsPostEvent,
    subscriber: EventSubscriber,
) : BasePresenter<GroupsView>(subscriber), GroupsPresenter {

    private var groups: List<SortableItem> = emptyList()
    private var monitoredGroups: Set<Group> = emptySet()

    override fun onViewAttached(view: GroupsView) {
        loadGroupsItems(isFirstLoading = groups.isEmpty())
        onRefresh()
        // As on the units page, a swipe takes an item off the list unless the list is the web's.
        isHostingMonitoringMode.execute { it.fold({}) { hosting -> runOnView { view -> view.setEditMode(hosting) } } }
    }

    override fun loadGroupsItems(isFirstLoading: Boolean) {
        if (isFirstLoading) runOnView { it.setLoading(true) }
        getCoroutineScope().launch {
            getGroupedUnitsWithState.observeUnitStates().collect { result ->
                result.fold({ runOnView { it.setLoading(false) } }, { map ->
                    groups = toGroupsWithUnits(map)
                    monitoredGroups = map.keys
                    runOnView { view ->
                        view.setLoading(false)
                        view.hideLoading()
                        if (groups.isEmpty()) view.showEmptyState()
                        view.showGroups(groups)
                    }
                })
            }
        }
    }

    /** Every update of the units (from the server, through the local store) reloads the groups. */
    override fun onRefresh() {
        subscribe(EventType.UNIT_UPDATE) { loadGroupsItems(isFirstLoading = false) }
    }

    /** Asks the server for the monitoring list's units and groups again, then shows the list again. */
    override fun refreshGroups() {
        updateSessionItems.configure(onlySelected = true).execute { runOnView { it.reloadGroups() } }
    }

    override fun copyToClipboard(coordinates: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("coordinates", coordinates))
    }

    /** The tracks tab, for the unit. */
    override fun buildTrack(unit: UnitModel) {
        navigator.openUnitDetails(unit)
    }

    override fun editUnit(unit: UnitModel) {
        navigator.openUnitEdit(unit)
    }

    /** The reports tab, for the unit or for the units of the group. */
    override fun makeReport(unitId: Long?, groupId: Long?) {
        val unitIds = unitId?.let { listOf(it) } ?: groups.firstOrNull { it.id == groupId }?.units?.map { it.id } ?: return
        navigator.openRootWithItems(unitIds)
    }

    override fun openNavigationApps(latitude: Double?, longitude: Double?) {
        if (latitude == null || longitude == null) return
        runOnView { it.showLocation(latitude, longitude) }
    }

    /** The location sharing screen, which sends the units' locator link. */
    override fun shareLocation(unitsIds: LongArray) {
        navigator.requestUnits(unitsIds)
    }

    /** The promo card's settings button opens the unit card configuration. */
    override fun openSettings() {
        navigator.openAnalytics(CameFromSource.CAME_FROM_PROMO)
    }

    /** The promo card's delete: the card is not shown again. */
    override fun deleteItems() {
        skipCardPromo.execute { }
    }

    /** The group leaves the shown list and the user's monitored groups on the server. */
    override fun deleteGroup(id: Long) {
        groups = groups.filter { it.id != id }
        setGroupStates.setStates(monitoredGroups.associateWith { it.id != id }, true)
            .execute { runOnView { it.onToggleListEmpty(groups.isEmpty()) } }
    }

    override fun isEmpty(): Boolean = reportExecutor.isReportRunning()

    override fun onPromoClosed() {
        hideCardPromo.execute { }
    }

    /** The list has played its swipe hint, as the units page's. */
    override fun onListPromoShown() {
        hideSwipePromo.execute { }
    }

    override fun onSearchStarted() {
        analyticsPostEvent.postEvent(AnalyticsEvent("search", "groups", CountFormatter.format(groups.size)))
    }
}
