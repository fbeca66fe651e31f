/*
 * Keeps the last grouped list and the set of monitored groups from the store's flow, and redraws
 * the view on each emission. Attaching starts the flow, subscribes to unit updates and reads the
 * edit mode; several handlers, despite their names, act on a single unit (copying text, opening
 * tracks, reports, navigation apps) or on the promo card, each through the view or its navigator.
 */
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
import app.unitcard.configuration.CameFromSource
import be.EventSubscriber
import be.EventType
import com.jalberix.bravaro.domain.entities.Group
import kotlinx.coroutines.launch
import model.SortableItem
import model.UnitModel

/**
 * The groups tab of the monitoring list: the unit groups with their units and states as the local
 * store keeps them (GetUnitStates2), loaded again whenever the units are updated. The screens it
 * opens go through the view's navigator.
 */
class GroupsPresenterImpl(
    private val context: Context,
    private val getGroupedUnitsWithState: GetUnitStates2,
    private val updateSessionItems: SessionConfigTask,
    private val reportExecutor: ReportExecutor,
    private val setGroupStates: SetGroupStates,
    private val isHostingMonitoringMode: SessionStatusTask,
    private val skipCardPromo: CardPromoSkipper,
    private val hideCardPromo: CardPromoHider,
    private val hideSwipePromo: SwipePromoHider,
    private val analyticsPostEvent: AnalyticsPostEvent,
    subscriber: EventSubscriber,
) : BasePresenter<GroupsView>(subscriber), GroupsPresenter {

    /**
     * The shown list; each emission replaces it, deleteGroups trims it, and setTimeRange and
     * onSearchStarted read it.
     */
    private var groups: List<SortableItem> = emptyList()
    /**
     * Every group known to the last emission, so deleteGroups can send a state for each of them,
     * not just the deleted ones.
     */
    private var monitoredGroups: Set<Group> = emptySet()

    override fun onViewAttached(view: GroupsView) {
        // The spinner shows only on the first attach, while nothing has loaded yet.
        loadGroupsItems(isInit = groups.isEmpty())
        onRefresh()
        onPause()
    }

    /** As on the units page, a swipe takes a group off the list unless the list is the web's. */
    override fun onPause() {
        // A failed lookup leaves the mode unchanged.
        isHostingMonitoringMode.execute { it.fold({}) { hosting -> runOnView { view -> view.setEditMode(hosting) } } }
    }

    override fun loadGroupsItems(isInit: Boolean) {
        if (isInit) runOnView { it.setLoading(true) }
        getCoroutineScope().launch {
            // Collects a flow, so one call keeps redrawing on every store change until the
            // presenter's scope ends; each call starts another collector.
            getGroupedUnitsWithState.observeUnitStates().collect { result ->
                result.fold({ runOnView { it.setLoading(false) } }, { map ->
                    groups = toGroupsWithUnits(map)
                    monitoredGroups = map.keys
                    runOnView { view ->
                        view.setLoading(false)
                        view.hideLoading()
                        // The empty state comes before showGroups, which still gets the empty
                        // list.
                        if (groups.isEmpty()) view.showEmptyState()
                        view.showGroups(groups)
                    }
                })
            }
        }
    }

    /** Every update of the units (from the server, through the local store) reloads the groups. */
    override fun onRefresh() {
        subscribe(EventType.UNIT_UPDATE) { loadGroupsItems(isInit = false) }
    }

    /** Asks the server for the monitoring list's units and groups again, then shows the list again. */
    override fun onResume() {
        // The view reloads whatever result the callback receives.
        updateSessionItems.configure(onlySelected = true).execute { runOnView { it.reloadGroups() } }
    }

    /** Copies the unit's coordinates. */
    override fun searchGroups(query: String) {
        // The query becomes the plain-text clip, labelled "coordinates".
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("coordinates", query))
    }

    /** The tracks tab, for the unit. */
    override fun openGroup(model: UnitModel) {
        runOnView { it.getNavigator().openUnitDetails(model) }
    }

    override fun editGroup(model: UnitModel) {
        runOnView { it.getNavigator().openUnitEdit(model) }
    }

    /** The reports tab, for the unit (from) or for the units of the group (to). */
    override fun setTimeRange(from: Long?, to: Long?) {
        // from, when set, is the one unit; otherwise to picks a group whose units' ids are sent,
        // and an unknown group or two nulls return without navigating. E.g. from = null, to = 42
        // with group 42 holding units 1 and 2 opens the reports for [1, 2].
        val unitIds = from?.let { listOf(it) } ?: groups.firstOrNull { it.id == to }?.units?.map { it.id } ?: return
        runOnView { it.getNavigator().openRootWithItems(unitIds) }
    }

    /** The navigation apps, at the unit's position. */
    override fun setBounds(northBound: Double?, eastBound: Double?) {
        // Both coordinates are needed; either one null does nothing.
        if (northBound == null || eastBound == null) return
        runOnView { it.showLocation(northBound, eastBound) }
    }

    /** The location sharing screen, which sends the units' locator link. */
    override fun shareLocation(unitsIds: LongArray) {
        runOnView { it.getNavigator().requestUnits(unitsIds) }
    }

    /** The promo card's settings button opens the unit card configuration. */
    override fun showGroupsOnMap() {
        runOnView { it.getNavigator().openAnalytics(CameFromSource.CAME_FROM_PROMO) }
    }

    /** The promo card's delete: the card is not shown again. */
    override fun createGroup() {
        skipCardPromo.execute { }
    }

    override fun deleteGroup(id: Long) = deleteGroups(longArrayOf(id))

    /** The groups leave the shown list and the user's monitored groups on the server. */
    override fun deleteGroups(ids: LongArray) {
        groups = groups.filter { it.id !in ids }
        // Each monitored group maps to true unless its id is among ids: monitored A(1) and B(2)
        // with ids [2] send {A: true, B: false}.
        setGroupStates.setStates(monitoredGroups.associateWith { it.id !in ids }, true)
            .execute { runOnView { it.onToggleListEmpty(groups.isEmpty()) } }
    }

    /**
     * Answers whether reportExecutor has a report running; the group list plays no part.
     */
    override fun isEmpty(): Boolean = reportExecutor.isReportRunning()

    /** The promo card is closed. */
    override fun onBack() {
        hideCardPromo.execute { }
    }

    /** The list has played its swipe hint, as the units page's. */
    override fun onStart() {
        hideSwipePromo.execute { }
    }

    override fun onSearchStarted() {
        // The group count goes through CountFormatter before being sent.
        analyticsPostEvent.postEvent(AnalyticsEvent("search", "groups", CountFormatter.format(groups.size)))
    }
}
