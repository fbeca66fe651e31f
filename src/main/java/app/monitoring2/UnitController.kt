/*
 * Shows one selected unit as a map child controller above a sliding sheet that holds a tabbed
 * pager. Presenter callbacks (showUnit, onUnitsLoaded, showTabState) push unit data and saved tab
 * and sheet state into the views. Map callbacks (onValue, onIdle, onRefresh, onMapInitialized,
 * onInfoClick) report taps, clusters and gestures. The flags mapReady, mapUserMoved, mapLocked,
 * infoExpanded, focused and centerMarker decide whether the map centers on the selected unit's
 * marker or on a highlighted event marker. setInBackground starts presenter updates for the unitId
 * stored in args, or stops them and releases the pager; unitMapController exists only after
 * onCreateView.
 */
package app.monitoring2

import access.UnitAccessFlags
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.compose.ui.platform.ComposeView
import androidx.viewpager.widget.ViewPager
import appupdate.BaseFragment2
import appupdate.BaseMvpView
import theme.SurfaceCard
import clustering.Cluster
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayoutWithHeader
import app.command2.UnitIdsArgs
import ui.binding.UnitInfoBinding
import app.map.BaseMapController
import app.map.IdleListener
import app.map.InfoClickListener
import app.map.RefreshListener
import app.map.UnitClusterFragment
import app.map.ValueListener
import app.map.VisibilityListener
import app.ui.messages.showUnitInfoMenu
import model.UnitListItem
import model.UnitModel
import online.iotplatform.iotsolution.R
import util.result.NaturalOrderComparator
import app.trackmap.EventMarkerHolder
import app.trackmap.UnitMarker
import app.unitcard.InfoContent
import app.oblalio.UnitHistoryFragment
import unitinfo.UnitInfoContent
import unitinfo.UnitInfoViewModel
import utils.getColor
import util.showNavigationChooser
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import java.util.Locale

/**
 * The constructor values are copied into args by init, so the Bundle constructor can rebuild an
 * equal controller when Conductor restores it.
 */
class UnitController(
    private var unitId: Long, private var unitName: String?, private var initialUnit: UnitModel?
) : BaseFragment2<UnitView, UnitsPresenter, GetReportsSettingsUseCase>(), UnitView,
    InfoClickListener, ValueListener, IdleListener, RefreshListener, VisibilityListener,
    UnitClusterFragment.UnitSelectionListener, UnitHistoryFragment.HistoryListener {

    /**
     * Survives view recreation because onCreateView builds an adapter only while this is null.
     */
    private var pagerAdapter: UnitTabsAdapter? = null
    /**
     * Stays null until the presenter calls showUnit; while null, updateToolbar builds no menu and
     * onUnitsLoaded calls showUnits instead of setClusterItems.
     */
    private var unit: UnitModel? = null
    private var hasCommands = false
    private var hasReportTemplates = false
    /**
     * Assigned in onCreateView from the child router, so any map call made before the view exists
     * fails on the uninitialized property.
     */
    private lateinit var unitMapController: BaseMapController
    /**
     * Turned true only in onInfoClick; until then onUnitsLoaded returns before it builds any
     * markers.
     */
    private var mapReady = false

    /**
     * Marker for unitId taken from the last onUnitsLoaded pass; null when the loaded list has no
     * marker with that id.
     */
    private var selectedMapItem: UnitMarker? = null
    private var eventMarker: EventMarkerHolder? = null
    /**
     * Set by onSpeedingEventSelected; refreshEventMarker centers on it in preference to
     * eventMarker.
     */
    private var pendingEventMarker: EventMarkerHolder? = null
    /**
     * Assigning true tells every pager fragment, cast to UnitChangeable, that the info view is
     * back; assigning false notifies nobody.
     */
    var infoExpanded = true
        set(value) {
            field = value
            if (value) pagerAdapter?.getFragments()?.values?.forEach {
                (it as UnitChangeable).onInfoExpanded()
            }
        }
    private var lastEvent: UnitEvent? = null
    private lateinit var binding: UnitInfoBinding
    /**
     * Set by setUnit and onInfoTap and cleared by the first showUnitMarker call that uses it, so
     * only the next recenter animates to the unit.
     */
    private var centerMarker = true
    /**
     * Becomes true in onIdle only while tab 1 is shown; onLayoutChanged skips recentering on the
     * event marker while tab 1 is current and this is true.
     */
    private var focused = false
    /**
     * Fitting the camera to all markers happens at most once, on the first qualifying
     * onUnitsLoaded.
     */
    private var firstLoad = true
    var currentTab = 0

    // Set when the map is initialized; the next restored tab state turns updates back on.
    private var restoreVisibility = false
    /**
     * Set by onIdle after a map gesture; while true, onUnitsLoaded and the switch to tab 0 leave
     * the camera where the user put it.
     */
    private var mapUserMoved = false
    private var mapLocked = false
    private var composeState: UnitInfoViewModel? = null

    init {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        args.putParcelable("unit", initialUnit)
    }

    constructor(args: Bundle) : this(
        args.getLong("UnitId"), args.getString("UnitName"), args.getParcelable("unit")
    )

    /**
     * Each branch checks its own id and the method always returns true. Coordinates use Locale.US
     * so the separator is a dot, with seven decimals, e.g. 52.52 and 13.405 become "52.5200000,
     * 13.4050000".
     */
    private fun handleMenuItem(item: MenuItem): Boolean {
        if (item.itemId == R.id.itemBuildTrack) unit?.let { presenter.buildTrack(it) }
        if (item.itemId == R.id.itemEditUnit) unit?.let { presenter.editUnit(it) }
        if (item.itemId == R.id.itemSendCommand) {
            (activity as? MainActivity)?.openScreen(UnitIdsArgs(longArrayOf(unitId)))
            setInBackground(false)
        }
        if (item.itemId == R.id.copyCoordinates)
            presenter.copyCoordinates(String.format(
                Locale.US, "%.7f, %.7f", unit?.location?.latitude, unit?.location?.longitude
            ))
        if (item.itemId == R.id.itemShareLocation)
            presenter.shareLocation(longArrayOf(unitId))
        if (item.itemId == R.id.itemNavigationApps)
            presenter.openNavigationApps(unit?.location?.latitude, unit?.location?.longitude)
        if (item.itemId == R.id.itemMakeReport) presenter.makeReport(listOf(unitId, null))
        return true
    }

    private fun postMarkerUpdate(marker: EventMarkerHolder) {
        unitMapController.centerOnEvent(marker)
    }

    override fun setLoading(isProgress: Boolean) {
        super<UnitView>.setLoading(isProgress)
    }

    /**
     * The top controller of the child router is told first when it is a BaseMvpView. With an
     * activity attached, true restores the pager position and starts the presenter with the id in
     * args, which setUnit keeps current; false releases the pager and stops the presenter.
     */
    override fun setInBackground(value: Boolean) {
        if (view != null) {
            getChildRouter(binding.childContainer).backstack.lastOrNull()?.controller
                .let { if (it is BaseMvpView) it.setInBackground(value) }
        }
        if (activity != null) {
            if (value) {
                pagerAdapter?.setCurrentPosition(currentTab)
                presenter.start(args.getLong("UnitId"))
            } else {
                pagerAdapter?.release(); presenter.stop()
            }
        }
    }

    fun expandSheetIfClosed() {
        if (view == null) return
        // Only on tab 0 and only from Closed; the open is posted so it runs after the pending
        // layout pass.
        if (binding.viewPager.currentItem == 0) {
            if (binding.slidingLayout.getState() == SlidingUpLayoutWithHeader.State.Closed)
                binding.root.post { expandSheetDeferred() }
        }
    }

    override fun onUnitSelected(unitId: Long?, unitName: String) {
        if (view == null) return
        // Bottom map padding becomes the map container height; a null id keeps the current unit.
        unitMapController.setMapPadding(0, 0, 0, binding.mapContainer.getHeight())
        if (unitId != null) setUnit(unitId, unitName)
    }

    override fun onNewViewStateInstance() {
        presenter.restoreTabState()
    }

    override fun updateToolbar(isNeedUnitGroups: Boolean) {
        if (unit != null) {
            presenter.startLoading()
            // Both bits must be present: an access level holding only the VIEW bit gives a masked
            // value unequal to requiredFlags, so the last argument is false; a null level counts
            // as 0.
            val requiredFlags =
                UnitAccessFlags.VIEW.flag() or UnitAccessFlags.EXEC_REPORTS.flag()
            showUnitInfoMenu(
                binding.toolbar,
                hasCommands,
                hasReportTemplates && !isNeedUnitGroups,
                unit?.location != null,
                (requiredFlags and (unit?.userAccessLevel ?: 0L)) == requiredFlags
            ) { item -> handleMenuItem(item) }
        }
    }

    /**
     * Clears the gesture state left by onIdle and onVisibilityChanged, then recenters on the
     * selected unit.
     */
    override fun onRefresh() {
        if (mapLocked) unitMapController.unlockMap()
        mapUserMoved = false
        mapLocked = false
        focusSelectedUnit()
        unitMapController.setMapLocked(false)
        presenter.logOpen("button")
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view); presenter.onViewCreated()
    }

    /**
     * Switches to event mode: infoExpanded becomes false, and the old event and pending markers
     * are cleared. Events whose type is -2 or below get no marker. The centering is delayed 500 ms
     * when the sheet first had to be dropped from FullyOpened, otherwise 1 ms.
     */
    override fun onEventSelected(event: UnitEvent) {
        focused = false
        val wasExpanded = collapseFullSheetIfOpen()
        lastEvent = event
        infoExpanded = false
        eventMarker?.let { unitMapController.clearEventMarker(it); eventMarker = null }
        clearPendingMarker()
        if (event.type > -2) {
            eventMarker = unitMapController.findTrackEvent(event)
            eventMarker?.let { marker ->
                unitMapController.highlightEventMarker(marker)
                Handler().postDelayed({ postMarkerUpdate(marker) }, if (wasExpanded) 500L else 1L)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?
    ): View {
        binding = UnitInfoBinding.inflate(inflater, container, false)
        composeState = viewState.getUnitInfoViewModel()
        // offscreenLimit 2 keeps neighbouring tab pages alive while another tab is shown.
        if (pagerAdapter == null) pagerAdapter = UnitTabsAdapter(this).apply { offscreenLimit = 2 }
        binding.toolbar.inflateMenu(R.menu.unit_tabbar_info_menu)
        setupPager()
        binding.toolbar.title = unitName
        binding.toolbar.setNavigationOnClickListener { onBackClick() }
        binding.toolbar.setOnMenuItemClickListener { onToolbarMenu(it) }

        // setPopsLastView(false) keeps the map root on the stack. The root is created only when
        // missing, so a restored router keeps its existing map controller.
        val childRouter = getChildRouter(binding.childContainer).setPopsLastView(false)
        if (!childRouter.hasRootController()) childRouter.setRoot(
            RouterTransaction.with(BaseMapController(false))
                .tag("UnitMapController")
        )

        // The lookup tag must equal the one used in setRoot above.
        unitMapController = childRouter.getControllerWithTag("UnitMapController") as BaseMapController
        childRouter.rebindIfNeeded()

        unitMapController.setMapReadyListener(this)
        unitMapController.setUnitClusterListener(this)
        unitMapController.setMapGestureListener(this)
        unitMapController.setUnitActionsListener(this)
        unitMapController.setFollowStateListener(this)
        binding.slidingLayout.setHeaderView(binding.composeView)

        // Track map container size changes to adjust padding.
        binding.mapContainer.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }

        binding.composeView.setOnClickListener { onInfoTap() }
        binding.leftIcon.setOnClickListener { collapseSheet() }
        binding.rightIcon.setOnClickListener { expandSheetStep() }

        // The unit passed to the constructor is shown at once, before the presenter delivers fresh
        // data.
        initialUnit?.let { updateUnitView(binding.composeView, it) }
        return binding.root
    }

    /**
     * A cluster opens a natural-order list of its units over the map; a single marker switches the
     * screen to that unit.
     */
    override fun onValue(item: Any?) {
        val view = this.view ?: return
        val resources = this.resources ?: return
        if (item is Cluster<*>) {
            val list = ArrayList<UnitListItem>()
            for (marker in item.items as List<UnitMarker>) {
                list.add(UnitListItem(marker.id, marker.name, marker.iconUrl))
            }
            val itemHeight = resources.getDimension(R.dimen.default_list_item_height)
            // Worked case: view height 1000, minimum map height 200 and item height 56 give
            // visibleItems 14.29 (float division). For a 3-item cluster the list shrinks by (11.29
            // × 56) = 632, to 168. The padding is the larger of that and the container height.
            var listHeight = view.height - resources.getDimension(R.dimen.min_visible_map_height).toInt()
            val visibleItems = listHeight / itemHeight
            if (visibleItems > item.items.size) {
                listHeight -= ((visibleItems - item.items.size) * itemHeight).toInt()
            }
            val height = binding.mapContainer.getHeight()
            val bottomPadding = if (height > listHeight) height else listHeight
            unitMapController.setMapPadding(0, 0, 0, bottomPadding)
            // The first cluster item is shown on the map before the list controller is pushed.
            unitMapController.showUnitMarker(item.items[0] as UnitMarker, false)
            router.pushController(
                RouterTransaction.with(
                    UnitClusterFragment(list.sortedWith { a, b -> compareUnits(a, b) }.toTypedArray(), this)
                ).pushChangeHandler(FadeChangeHandler(false)).popChangeHandler(FadeChangeHandler(true))
            )
        } else if (item is UnitMarker) {
            setUnit(item.id, item.name)
        }
    }

    /**
     * The flag makes the next showTabState call restart updates once.
     */
    override fun onMapInitialized(initialized: Boolean) {
        presenter.restoreTabState()
        restoreVisibility = true
    }

    /**
     * The previous event goes through onEventSelected and becomes eventMarker; the current event
     * becomes pendingEventMarker, so both are highlighted and refreshEventMarker prefers the
     * current one.
     */
    override fun onSpeedingEventSelected(event: UnitEvent, previousEvent: UnitEvent?) {
        focused = false
        val wasExpanded = collapseFullSheetIfOpen()
        clearPendingMarker()
        if (previousEvent != null) onEventSelected(previousEvent)
        if (event != null && event.type > -2) {
            pendingEventMarker = unitMapController.findTrackEvent(event)
            pendingEventMarker?.let { marker ->
                unitMapController.highlightEventMarker(marker)
                Handler().postDelayed({ postMarkerUpdate(marker) }, if (wasExpanded) 500L else 1L)
            }
        }
    }

    override fun showUnit(unitmodel: UnitModel) {
        if (view == null) return
        unit = unitmodel
        unit?.let { updateUnitView(binding.composeView, it) }
    }

    /**
     * sheetState is an ordinal of SlidingUpLayoutWithHeader.State; it is applied in a post so it
     * runs after the pager has laid out the new tab.
     */
    override fun showTabState(tab: Int, sheetState: Int) {
        if (view == null) return
        binding.viewPager.currentItem = tab
        view?.post { applySheetState(sheetState) }
        if (restoreVisibility) {
            setInBackground(true)
            restoreVisibility = false
        }
    }

    override fun showNavigationApps(latitude: Double, longitude: Double) {
        showNavigationChooser(activity as? MainActivity, latitude, longitude, 0)
    }

    override fun onVisibilityChanged(locked: Boolean) {
        mapLocked = locked
        unitMapController.setMapLocked(locked)
    }

    /**
     * The Compose content is rebuilt on each call after the view model is reset. The name, toolbar
     * title and args are updated even when composeState is null.
     */
    private fun updateUnitView(view: ComposeView, unitModel: UnitModel) {
        if (this.view == null) return
        composeState?.let { uiState ->
            uiState.reset()
            uiState.setUnit(unitModel.id, unitModel.location)
            uiState.setLocation(unitModel.id, unitModel.location)
            view.setContent {
                SurfaceCard { InfoContent(uiState, UnitInfoContent(unitModel), onMenuClick = { presenter.openSettings() }) }
            }
        }
        unitName = unitModel.name
        args.putString("UnitName", unitName)
        binding.toolbar.title = unitName
    }

    override fun onUnitsLoaded(units: List<UnitModel>) {
        // presenter.loadUnits runs on every delivery, before any early return below.
        presenter.loadUnits(unitId)
        // In event mode the event markers are kept, and command or report flags are not refreshed.
        if (!infoExpanded) return
        eventMarker?.let { unitMapController.clearEventMarker(it); eventMarker = null }
        clearPendingMarker()

        units.find { it.id == unitId }?.let { matched ->
            hasCommands = matched.hasCommands
            hasReportTemplates = matched.hasReportTemplates
        }

        if (!mapReady) return
        try {
            // createMarkerFor may yield null, and mapNotNull drops those units; an exception
            // anywhere in this block goes to presenter.showError.
            val markers = units.mapNotNull { unitMapController.createMarkerFor(it, it.id == unitId) }
            markers.find { it.id == unitId }?.selected = true
            if (unit == null) unitMapController.showUnits(markers)
            else unitMapController.setClusterItems(markers)
            selectedMapItem = markers.find { it.id == unitId }

            // The cases are tried in order: the selected marker is recentered unless the user
            // moved the map; else several units on the first load are all fitted once; else a
            // single loaded unit triggers onStop.
            if (selectedMapItem != null) {
                if (!mapUserMoved) unitMapController.showUnitMarker(selectedMapItem!!, true)
            } else if (units.size > 1 && firstLoad && mapReady) {
                firstLoad = false
                unitMapController.showUnitMarkers(markers)
            } else if (units.size == 1) {
                unitMapController.onStop()
            }
        } catch (e: Exception) {
            presenter.showError(e.message)
        }
    }

    /**
     * mapReady is set only after the readiness check, so the selected marker is shown here just on
     * the first call.
     */
    override fun onInfoClick() {
        if (view == null) return
        unitMapController.setMapPadding(0, 0, 0, binding.mapContainer.getHeight())
        unitMapController.setGesturesEnabled(true)
        unitMapController.setTopControlsVisible(true)
        if (!mapReady && selectedMapItem != null) unitMapController.showUnitMarker(selectedMapItem!!, true)
        unitMapController.setAddressVisible(false)
        mapReady = true
        presenter.trackUnit(unitId)
    }

    private fun setLeftIconColor(@ColorInt color: Int) {
        binding.leftIcon.setColorFilter(color)
    }

    private fun setRightIconColor(@ColorInt color: Int) {
        binding.rightIcon.setColorFilter(color)
    }

    /**
     * Steps to the previous State constant in declaration order and does nothing at ordinal 0;
     * expandSheetStep mirrors this and stops beyond ordinal 2.
     */
    private fun collapseSheet() {
        val stateIndex = binding.slidingLayout.getState().ordinal - 1
        if (stateIndex < 0) return
        binding.slidingLayout.setState(SlidingUpLayoutWithHeader.State.values()[stateIndex])
    }

    private fun expandSheetStep() {
        val stateIndex = binding.slidingLayout.getState().ordinal + 1
        if (stateIndex > 2) return
        binding.slidingLayout.setState(SlidingUpLayoutWithHeader.State.values()[stateIndex])
    }

    private fun onBackClick() {
        activity?.onBackPressed()
    }

    private fun onToolbarMenu(item: MenuItem): Boolean {
        presenter.openSettings(); return true
    }

    private fun expandSheetDeferred() {
        binding.slidingLayout.setInitialState(SlidingUpLayoutWithHeader.State.Opened)
        updateIconColors(binding.slidingLayout.getState())
    }

    /**
     * Runs only when the container bounds change; the new height becomes the bottom map padding.
     * Info mode re-shows the selected marker, centering only if centerMarker is set; event mode
     * recenters on the event unless tab 1 is current and focused.
     */
    private fun onLayoutChanged(
        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
            unitMapController.setMapPadding(0, 0, 0, bottom - top)
            updateIconColors(binding.slidingLayout.getState())
            if (infoExpanded) {
                selectedMapItem?.let { unitMapController.showUnitMarker(it, centerMarker); if (centerMarker) centerMarker = false }
            } else {
                if (currentTab != 1 || !focused) refreshEventMarker()
            }
        }
    }

    /**
     * In event mode a tap on the card returns to info mode and restarts updates. A map the user
     * had moved is unlocked and refocused, and the open is logged as "card".
     */
    private fun onInfoTap() {
        collapseFullSheetIfOpen()
        centerMarker = true
        if (infoExpanded) {
            selectedMapItem?.let { unitMapController.showUnitMarker(it, centerMarker); if (centerMarker) centerMarker = false }
        } else {
            infoExpanded = true
            setInBackground(true)
        }
        if (mapUserMoved) {
            mapUserMoved = false
            unitMapController.setMapLocked(false)
            focusSelectedUnit()
            presenter.logOpen("card")
        }
    }

    private fun refreshEventMarker() {
        pendingEventMarker?.let { unitMapController.centerOnEvent(it) } ?: eventMarker?.let { unitMapController.centerOnEvent(it) }
    }

    /**
     * Returns true only when it dropped the sheet from FullyOpened to Opened; callers use that to
     * choose the longer centering delay.
     */
    private fun collapseFullSheetIfOpen(): Boolean {
        if (view == null) return false
        if (binding.slidingLayout.getState() == SlidingUpLayoutWithHeader.State.FullyOpened) {
            binding.slidingLayout.setInitialState(SlidingUpLayoutWithHeader.State.Opened)
            return true
        }
        return false
    }

    /**
     * stateIndex must be a valid State ordinal; handleBack saves the real ordinal, while a tab
     * change saves 1.
     */
    private fun applySheetState(stateIndex: Int) {
        binding.slidingLayout.setInitialState(SlidingUpLayoutWithHeader.State.values()[stateIndex])
        updateIconColors(binding.slidingLayout.getState())
    }

    /**
     * The left (collapse) icon is grayed when the sheet is Closed, and the right (expand) icon
     * when it is FullyOpened; both steps stop at those states.
     */
    private fun updateIconColors(state: SlidingUpLayoutWithHeader.State?) {
        val ctx = binding.root.context
        when (state) {
            SlidingUpLayoutWithHeader.State.Closed -> {
                setLeftIconColor(getColor(ctx, R.color.icon_disabled))
                setRightIconColor(getColor(ctx, R.color.icon_default))
            }
            SlidingUpLayoutWithHeader.State.Opened -> {
                setLeftIconColor(getColor(ctx, R.color.icon_default))
                setRightIconColor(getColor(ctx, R.color.icon_default))
            }
            SlidingUpLayoutWithHeader.State.FullyOpened -> {
                setLeftIconColor(getColor(ctx, R.color.icon_default))
                setRightIconColor(getColor(ctx, R.color.icon_disabled))
            }
            else -> {}
        }
    }

    private fun setupPager() {
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            // Choosing tab 0 tells the page at index 1 that tabs changed and clears focused. The
            // tab is saved with sheet state 1. Coming back to tab 0 from event mode restores info
            // mode and restarts updates.
            override fun onPageSelected(position: Int) {
                currentTab = position
                if (currentTab == 0) {
                    (pagerAdapter?.getFragments()?.get(1) as? UnitChangeable)?.onTabSelected()
                    focused = false
                }
                presenter.saveTabState(position, 1)
                pagerAdapter?.setCurrentPosition(position)
                if (position == 0 && !mapUserMoved) focusSelectedUnit()
                binding.viewPager.adapter?.notifyDataSetChanged()
                if (position == 0 && !infoExpanded) {
                    infoExpanded = true
                    setInBackground(true)
                }
            }
        })
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    /**
     * Orders by name in natural order, so a name ending in 2 sorts before one ending in 10; a new
     * comparator is built for each comparison.
     */
    private fun compareUnits(a: UnitListItem, b: UnitListItem): Int = NaturalOrderComparator().compare(a.name, b.name)

    private fun focusSelectedUnit() {
        if (mapReady) selectedMapItem?.let { unitMapController.showUnitMarker(it, true) }
    }

    /**
     * Reported after the camera settles from a gesture; the map stays locked until onRefresh or a
     * card tap.
     */
    override fun onIdle() {
        mapUserMoved = true
        unitMapController.setMapLocked(true)
        if (currentTab == 1 && !focused) {
            focused = true
        }
    }

    /**
     * args gets the new id first because setInBackground(true) starts the presenter with the id
     * read from args. Every pager fragment switches to the new unit before updates restart.
     */
    private fun setUnit(id: Long, name: String?) {
        args.putLong("UnitId", id)
        args.putString("UnitName", name)
        centerMarker = true
        unitId = id
        unitName = name
        binding.toolbar.title = name
        pagerAdapter?.getFragments()?.values?.forEach {
            (it as UnitChangeable).setUnit(id, name)
        }
        setInBackground(true)
    }

    override fun createPresenter(): UnitsPresenter = viewState.getMonitoring2UnitPresenter()
    override fun createViewState(): GetReportsSettingsUseCase = GetReportsSettingsUseCase()

    /**
     * Saves the current tab and the sheet's real ordinal so restoreTabState can reapply them, and
     * clears the event marker from the map.
     */
    override fun handleBack(): Boolean {
        if (view != null) presenter.saveTabState(currentTab, binding.slidingLayout.getState().ordinal)
        eventMarker?.let { unitMapController.clearEventMarker(it); eventMarker = null }
        return super.handleBack()
    }

    private fun clearPendingMarker() {
        pendingEventMarker?.let { unitMapController.clearEventMarker(it); pendingEventMarker = null }
    }

    companion object
}
