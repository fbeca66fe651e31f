/*
 * Shows one unit on a map, with a sliding-up panel whose view pager holds the info and history
 * tabs. A BaseMapController lives in a child router; presenter callbacks fill it with unit markers
 * or with history event markers. The `showUnits` flag picks the mode: true means the map follows
 * units, false means it shows an event. Layout changes of the panel set the map's bottom padding
 * and recenter it. Markers are only built after `onMapReady` sets `isMapReady`, and
 * `update(isActive)` starts or stops live updates for the child map, the current tab and the
 * presenter.
 */
package com.jalberix.bravaro.presentation.main.units

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.core.NaturalOrderComparator
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.BaseMvpView
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.commands.CommandsListController
import com.jalberix.bravaro.presentation.main.units.history.UnitHistoryController
import com.jalberix.bravaro.presentation.map.base.BaseMapController
import com.jalberix.bravaro.presentation.map.base.ClusterController
import com.jalberix.bravaro.presentation.map.base.OnMapMovedByGestureListener
import com.jalberix.bravaro.presentation.map.base.OnMapReadyListener
import com.jalberix.bravaro.presentation.map.base.OnMarkerClickListener
import com.jalberix.bravaro.presentation.map.base.clustering.Cluster
import com.jalberix.bravaro.presentation.map.base.entities.EventMarker
import com.jalberix.bravaro.presentation.map.base.entities.UnitMarker
import com.jalberix.bravaro.presentation.model.SimpleUnitModel
import model.UnitModel
import com.jalberix.bravaro.presentation.support.getColor
import com.jalberix.bravaro.presentation.support.showNavigationApps
import com.jalberix.bravaro.presentation.support.common.showUnitInfoActions
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout
import com.jalberix.bravaro.presentation.support.views.SwipeViewPager
import kotlinx.android.synthetic.main.controller_unit.view.*
import java.util.Locale

/**
 * Constructor values are mirrored into `args` so that Conductor can rebuild the controller through
 * the Bundle constructor below.
 */
class UnitController(unitId: Long, unitName: String?, unit: UnitModel?) : BaseViewStateController<UnitContract.ContractView, UnitContract.Presenter, UnitState>(), UnitContract.ContractView, OnMapReadyListener, OnMarkerClickListener, OnMapMovedByGestureListener, ClusterController.ClusterListener, UnitHistoryController.HistoryListener {

    /**
     * Assigned in onCreateView from the child router, so any use before the first view is created
     * throws.
     */
    private lateinit var unitMapController: BaseMapController
    /**
     * Mutable because changeUnit switches the shown unit in place; `args` is kept in step with it.
     */
    private var unitId: Long = unitId
    private var unitName: String? = unitName
    /**
     * Pager index, matching TAB_INFO (0) and TAB_HISTORY (1).
     */
    var currentTab = 0
    private var unit: UnitModel? = unit
    private var adapter: PagerAdapter? = null
    /**
     * True once the user has panned the map on the history tab. Panel layout changes then stop
     * recentering on the event. Cleared on returning to tab 0 or when a new event is shown.
     */
    private var historyMapMovedByGesture = false
    /**
     * Marker of the selected history event; the speeding marker below is drawn on top of it.
     */
    private var currentEventMarker: EventMarker? = null
    private var currentSpeedingEventMarker: EventMarker? = null
    var currentEvent: UnitEvent? = null
    /**
     * Set on restore so that the next selectTab runs update(true) once and then clears it.
     */
    var isControllerRestored = false

    init {
        // The keys here must match those read by the Bundle constructor and by update().
        args.putLong("UnitId", this.unitId)
        args.putString("UnitName", this.unitName)
        args.putParcelable("unit", this.unit)
    }

    /**
     * Used when the controller is recreated from its saved arguments.
     */
    constructor(args: Bundle) : this(
        args.getLong("UnitId"),
        args.getString("UnitName"),
        args.getParcelable<UnitModel>("unit")
    )

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.trackScreen()
    }

    override fun createPresenter(): UnitContract.Presenter = component.getUnitPresenter()
    override fun createViewState(): UnitState = UnitState()

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // Asks the presenter for the stored tab and panel state; isControllerRestored is consumed
        // in selectTab.
        presenter.getUnitInfoTab()
        isControllerRestored = true
    }

    override fun onNewViewStateInstance() {
        presenter.getUnitInfoTab()
    }

    /**
     * Forwards to the top controller of the map's child router first. Then, only while attached to
     * an activity, it resumes or stops the current pager page and the presenter's unit
     * notifications. The unit id is read from `args`, which changeUnit keeps current.
     */
    override fun update(isActive: Boolean) {
        view?.let {
            val childRouter = getChildRouter(it.findViewById(R.id.mapContainer))
            if (childRouter.backstack.isNotEmpty() && childRouter.backstack.last().controller is BaseMvpView) {
                (childRouter.backstack.last().controller as BaseMvpView).update(isActive)
            }
        }

        if (activity != null) {
            if (isActive) {
                adapter?.updateCurrent(currentTab)
                presenter.receiveUnitsUpdateNotification(args.getLong("UnitId"))
            } else {
                adapter?.stopUpdate()
                presenter.disableUnitsUpdateNotification()
            }
        }
    }

    override fun onMapMovedByGesture() {
        // Only gestures on the history tab are recorded; on the info tab the map keeps following
        // the unit.
        if (currentTab == 1 && !historyMapMovedByGesture)
            historyMapMovedByGesture = true
    }

    /**
     * `openState` is used as an ordinal into SlidingUpLayout.State. The panel state is applied in
     * a posted runnable, after the pending layout pass.
     */
    override fun selectTab(tab: Int, openState: Int) {
        view?.findViewById<SwipeViewPager>(R.id.viewPager)?.apply {
            currentItem = tab
        }
        view?.post {
            view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.apply {
                setInitialState(SlidingUpLayout.State.values()[openState])
            }
            changeUpDownArrowColor(view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state)
        }
        // Restarts updates once after a restore, since the view state path does not call update
        // itself.
        if (isControllerRestored) {
            update(true)
            isControllerRestored = false
        }
    }

    /**
     * Raises the panel to Opened, but only when the info tab is showing and the panel is Closed.
     */
    fun upInfoTabForTooltip() {
        val currentPosition = view?.findViewById<SwipeViewPager>(R.id.viewPager)?.currentItem
        if (currentPosition == TAB_INFO && view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state == SlidingUpLayout.State.Closed) {
            view?.post {
                view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.apply {
                    setInitialState(SlidingUpLayout.State.Opened)
                }
                changeUpDownArrowColor(view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_unit, container, false)
        // The adapter outlives view recreation, so it is built only once and its saved page states
        // survive.
        if (adapter == null) {
            adapter = PagerAdapter(this)
            adapter?.setMaxPagesToStateSave(2)
        }
        view.toolbar.inflateMenu(R.menu.unit_tabbar_info_menu)
        initViewPager(view)
        view.toolbar.title = unitName

        view.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // Every menu click goes to the presenter, which answers through showMenu.
        view.toolbar.setOnMenuItemClickListener {
            presenter.checkReportAndShowMenu()
            true
        }

        // setPopsLastView(false) keeps the map root from being popped. The root is created once
        // with a tag and then looked up by that tag, so a restored router reuses its existing map
        // controller.
        val childRouter = getChildRouter(view.mapContainer!!).setPopsLastView(false)
        if (!childRouter.hasRootController()) {
            childRouter.setRoot(RouterTransaction.with(BaseMapController(false)).tag("UnitMapController"))
        }
        unitMapController = childRouter.getControllerWithTag("UnitMapController") as BaseMapController
        childRouter.rebindIfNeeded()

        unitMapController.setOnMapReadyListener(this)
        unitMapController.setOnMarkerClickListener(this)
        unitMapController.setOnMapMovedByGestureListener(this)
        // Makes the unit header part of the sliding panel.
        view.slidingUpLayout.addHeader(view.unitView)
        // Acts only when the panel's bounds really change. The map's bottom padding becomes the
        // panel height (a panel from top 1200 to bottom 1800 gives 600), so the map centers above
        // the panel. Then it recenters on the unit, or on the event unless the user panned the
        // history map.
        view.slidingUpPanel.addOnLayoutChangeListener { _: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            if (oldLeft != left || oldRight != right || oldTop != top || oldBottom != bottom) {
                unitMapController.setMapPadding(0, 0, 0, bottom-top)
                changeUpDownArrowColor(this@UnitController.view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state)
                if (showUnits) {
                    activeMarker?.let {
                        unitMapController.centerOnUnitMarker(it, firstZoom)
                        if (firstZoom) firstZoom = false
                    }
                } else {
                    if (!(currentTab == 1 && historyMapMovedByGesture)) {
                        centerOnEvent()
                    }
                }
            }
        }

        // Tapping the header returns to unit mode. If the map already follows units, it recenters
        // with a fresh zoom. Otherwise setting showUnits resets page selections and update(true)
        // reloads units, and onUnitsLoaded recenters.
        view.unitView.setOnClickListener {
            openSlidePanelIfNeeded()
            firstZoom = true
            if (showUnits) {
                activeMarker?.let {
                    unitMapController.centerOnUnitMarker(it, firstZoom)
                    if (firstZoom) firstZoom = false
                }
            } else {
                showUnits = true
                update(true)
            }
        }

        view.down.setOnClickListener {
            // Down lowers the panel state by one ordinal and stops at 0; up below raises it and
            // stops at 2.
            val index = this@UnitController.view!!.slidingUpLayout.state.ordinal - 1
            if (index >= 0) {
                this@UnitController.view!!.slidingUpLayout.state = SlidingUpLayout.State.values()[index]
            }
        }

        view.up.setOnClickListener {
            val index = this@UnitController.view!!.slidingUpLayout.state.ordinal + 1
            if (index <= 2) {
                this@UnitController.view!!.slidingUpLayout.state = SlidingUpLayout.State.values()[index]
            }
        }

        // A unit passed in at construction fills the header before any presenter data arrives.
        unit?.let {
            updateUnitView(view.unitView, it)
        }
        return view
    }

    /**
     * At Closed the down arrow is greyed, at FullyOpened the up arrow; a null state leaves colors
     * unchanged. Requires an attached view.
     */
    private fun changeUpDownArrowColor(state: SlidingUpLayout.State?) {
        when (state) {
            SlidingUpLayout.State.Closed -> {
                view!!.let {
                    it.down.setColorFilter(getColor(it.context, R.color.icon_disabled))
                    it.up.setColorFilter(getColor(it.context, R.color.icon_default))
                }
            }

            SlidingUpLayout.State.Opened -> {
                view!!.let {
                    it.down.setColorFilter(getColor(it.context, R.color.icon_default))
                    it.up.setColorFilter(getColor(it.context, R.color.icon_default))
                }
            }
            SlidingUpLayout.State.FullyOpened -> {
                view!!.let {
                    it.down.setColorFilter(getColor(it.context, R.color.icon_default))
                    it.up.setColorFilter(getColor(it.context, R.color.icon_disabled))
                }
            }
        }
    }

    /**
     * Passed to centerOnUnitMarker. It is true for the first centering after opening or a unit
     * change, then cleared.
     */
    var firstZoom = true
    var showUnits = true
        set(value) {
            field = value
            if (value) {
                if (adapter != null) {
                    adapter!!.menuItems?.values?.forEach {
                        (it as UnitChangeable).resetSelection()
                    }
                }
            }
        }
    private var isMapReady = false

    /**
     * Always asks for the selected unit's details first, even in event mode, where it stops right
     * after. In unit mode it drops the event markers, records the unit's command and report flags,
     * and once the map is ready rebuilds all unit markers.
     */
    override fun onUnitsLoaded(units: List<UnitModel>) {
        presenter.getUnit(unitId)
        if (!showUnits) return
        currentEventMarker?.let {
            unitMapController.removeEventMarker(it)
            currentEventMarker = null
        }
        removeSpeedingMarkerIfNeeded()
        val unit = units.firstOrNull { it.id == unitId }
        unit?.let {
            isUnitHasCommand = it.hasCommands
            isUnitHasReportTemplates = it.hasReportTemplates
        }
        if (!isMapReady) return
        try {
            // mapNotNull drops units the map returns no marker for; the second argument flags the
            // selected unit.
            val markers = units.mapNotNull { unitMapController.createUnitMarker(it, it.id == unitId) }
            markers.firstOrNull { it.id == unitId }?.setActive(true)

            // Markers are added until onUpdateUnit has stored a model, and updated in place after
            // that.
            if (unitModel == null) {
                unitMapController.addUnitMarkers(markers)
            } else {
                unitMapController.updateUnitMarkers(markers)
            }
            activeMarker = markers.firstOrNull { it.id == unitId }
            activeMarker?.let {
                unitMapController.centerOnUnitMarker(it, firstZoom)
                if (firstZoom) firstZoom = false
            } ?: run {
                if (units.size > 1 && isFirstZoomZoomForEmptyUnit && isMapReady) {
                    isFirstZoomZoomForEmptyUnit = false
                    unitMapController.centerOnUnitMarkers(markers)
                } else if (units.size == 1) {
                    unitMapController.centerOnGreenwich()
                }
            }
        } catch (e: Exception) {
            // A map failure is reported to the presenter instead of crashing the screen.
            presenter.mapCrashEvent(e.message)
        }

    }

    private var isUnitHasCommand = false
    private var isUnitHasReportTemplates = false
    private var unitModel: UnitModel? = null

    private var activeMarker: UnitMarker? = null

    /**
     * Sets the header model, then stores the unit's name into both `args` and the toolbar title.
     */
    private fun updateUnitView(unitView: UnitView?, unit: UnitModel) {
        unitView?.findViewById<UnitView>(R.id.unitView)?.setUnitModel(unit)
        unitName = unit.name
        args.putString("UnitName", unitName)
        view?.findViewById<Toolbar>(R.id.toolbar)?.title = unitName
    }

    override fun onUpdateUnit(unitmodel: UnitModel) {
        unitModel = unitmodel
        updateUnitView(view?.findViewById(R.id.unitView), unitModel!!)
    }

    /**
     * Padding starts from the panel height, 0 without a view. Only the first readiness centers an
     * already known active marker. The presenter is then asked for unit data, which arrives in
     * onUnitsLoaded.
     */
    override fun onMapReady() {
        unitMapController.setMapPadding(0, 0, 0, view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.height ?: 0)
        unitMapController.setMapEnable(true)
        unitMapController.setShowNavButton(true)
        if (!isMapReady) {
            activeMarker?.let { unitMapController.centerOnUnitMarker(it, true) }
        }
        unitMapController.setShowCurrentUnitAddress(false)
        isMapReady = true
        presenter.updateUnit(unitId)
    }

    /**
     * Lets an unmatched multi-unit list be fitted on screen only once per controller.
     */
    private var isFirstZoomZoomForEmptyUnit = true

    private fun initViewPager(view: View) {
        view.viewPager.adapter = adapter
        view.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Going to tab 0 clears the history page's selection and the gesture flag. The tab is
            // saved with panel ordinal 1. On the info tab it recenters on the unit and, if an
            // event was shown, switches back to unit mode.
            override fun onPageSelected(position: Int) {
                currentTab = position
                if (currentTab == 0) {
                    (adapter?.menuItems?.get(1) as? UnitChangeable)?.removeSelection()
                    historyMapMovedByGesture = false
                }
                presenter.setUnitInfoTab(position, 1)
                adapter?.updateCurrent(position)
                if (position == TAB_INFO) {
                    centerOnUnit()
                }
                view.findViewById<SwipeViewPager>(R.id.viewPager)?.adapter?.notifyDataSetChanged()
                if (position == TAB_INFO && !showUnits) {
                    showUnits = true
                    update(true)
                }
            }
        })
        view.tabLayout.setupWithViewPager(view.viewPager)
    }

    @SuppressLint("NonConstantResourceId")
    override fun showMenu(isReportExecuting: Boolean) {
        // Nothing is shown until onUpdateUnit has stored a model. The report item needs report
        // templates and no report already running.
        unitModel?.let {
            presenter.openMenuAnalytic()
            val isShowReportMenuItem =  isUnitHasReportTemplates && !isReportExecuting
            val hasPosition = unitModel?.position != null
            showUnitInfoActions(
                view!!.toolbar,
                isUnitHasCommand,
                isShowReportMenuItem,
                hasPosition
            ) {
                when {
                    it.itemId == R.id.itemEditUnit -> {
                        unitModel?.let {
                            presenter.showUnitEditScreen(it)
                        }
                        true
                    }

                    it.itemId == R.id.itemSendCommand -> {
                        (activity as MainActivity).showFullScreen(CommandsListController(
                            longArrayOf(unitId)
                        ))
                        // Live updates pause while the full-screen command list covers this
                        // screen.
                        update(false)
                        true
                    }

                    it.itemId == R.id.copyCoordinates -> {
                        // Locale.US keeps a dot as the decimal separator, so a position prints as
                        // "52.5200000, 13.4050000".
                        val strValue = String.format(
                            Locale.US,
                            "%.7f, %.7f",
                            unitModel?.position?.latitude,
                            unitModel?.position?.longitude
                        )
                        presenter.copyCoordinates(strValue)
                        true
                    }

                    it.itemId == R.id.itemShareLocation -> {
                        presenter.shareLocation(longArrayOf(unitId))
                        true
                    }

                    it.itemId == R.id.itemNavigationApps -> {
                        presenter.openNavigateApp(unitModel?.position?.latitude, unitModel?.position?.longitude)
                        true
                    }

                    it.itemId == R.id.itemMakeReport -> {
                        presenter.navigateToReports(listOf(unitId, null))
                        true
                    }

                    else -> true
                }
            }
        }
    }

    /**
     * The activity cast is a safe cast; the last argument is passed as 0.
     */
    override fun showNavigationApps(latitude: Double, longitude: Double) {
        (activity as? MainActivity).showNavigationApps(latitude, longitude, 0)
    }

    private fun removeSpeedingMarkerIfNeeded() {
        currentSpeedingEventMarker?.let {
            unitMapController.removeEventMarker(it)
            currentSpeedingEventMarker = null
        }
    }

    /**
     * Switches to event mode and replaces any event or speeding marker. A marker is added only
     * when the event type is above -2. Centering waits 500 ms when the panel had to drop from
     * FullyOpened, so it runs after the panel's layout change; otherwise it waits 1 ms. The
     * delayed block rereads the field, so a marker removed in the meantime is not centered.
     */
    override fun showEventOnMap(event: UnitEvent) {
        historyMapMovedByGesture = false
        val needCenterDelay = openSlidePanelIfNeeded()
        currentEvent = event
        showUnits = false
        currentEventMarker?.let {
            unitMapController.removeEventMarker(it)
            currentEventMarker = null
        }
        removeSpeedingMarkerIfNeeded()
        if (event.type > -2) {
            currentEventMarker = unitMapController.createEventMarker(event)
            currentEventMarker?.let {
                unitMapController.addEventMarker(it)
                val handler = Handler()
                handler.postDelayed({ currentEventMarker?.let { marker -> unitMapController.centerOnEventMarker(marker) } }, if (needCenterDelay) 500 else 1)
            }
        }
    }

    /**
     * The parent trip is drawn first through showEventOnMap, which also clears the old speeding
     * marker and sets event mode. Then the speeding event is added on top and centered with the
     * same delay rule; `event` must not be null.
     */
    override fun showSpeedingEventOnMap(event: UnitEvent?, parentTrip: UnitEvent?) {
        historyMapMovedByGesture = false
        val needCenterDelay = openSlidePanelIfNeeded()
        removeSpeedingMarkerIfNeeded()
        parentTrip?.let { showEventOnMap(parentTrip) }

        if (event!!.type > -2) {
            currentSpeedingEventMarker = unitMapController.createEventMarker(event)
            currentSpeedingEventMarker?.let {
                unitMapController.addEventMarker(it)
                val handler = Handler()
                handler.postDelayed({ currentSpeedingEventMarker?.let { marker -> unitMapController.centerOnEventMarker(marker) } }, if (needCenterDelay) 500 else 1)
            }
        }
    }

    /**
     * A speeding marker takes priority over the plain event marker.
     */
    private fun centerOnEvent() {
        when {
            currentSpeedingEventMarker != null -> {
                unitMapController.centerOnEventMarker(currentSpeedingEventMarker!!)
            }
            currentEventMarker != null -> {
                unitMapController.centerOnEventMarker(currentEventMarker!!)

            }
        }
    }

    /**
     * Skipped until the map is ready and the selected unit has a marker.
     */
    private fun centerOnUnit() {
        if (!isMapReady || activeMarker == null) return
        unitMapController.centerOnUnitMarker(activeMarker!!, true)
    }

    /**
     * Returns true only when the panel had to be lowered from FullyOpened to Opened; callers use
     * this to delay map centering.
     */
    private fun openSlidePanelIfNeeded(): Boolean {
        if (view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state == SlidingUpLayout.State.FullyOpened) {
            view!!.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).setInitialState(SlidingUpLayout.State.Opened)
            return true
        } else return false
    }

    override fun handleBack(): Boolean {
        // Saves the tab and the panel ordinal, falling back to 1 without a view, and removes the
        // event marker.
        presenter.setUnitInfoTab(currentTab, view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state?.ordinal.let { ordinal->
            ordinal ?: 1
        })
        if (currentEventMarker != null) {
            unitMapController.removeEventMarker(currentEventMarker!!)
            currentEventMarker = null
        }
        return super.handleBack()
    }

    override fun onMarkerClick(data: Any?) {
        when (data) {
            is Cluster<*> -> {
                val units = arrayListOf<SimpleUnitModel>()
                val markers = data.items as List<UnitMarker>
                for (i in markers.indices)
                    units.add(SimpleUnitModel(markers[i].id!!, markers[i].name, markers[i].iconUrl))
                // Reduce the map area when the cluster list needs less height than available
                val unitItemHeight = resources!!.getDimension(R.dimen.default_list_item_height)
                // For example, a view height of 2000, a minimum map height of 400 and item height
                // 100 give mapHeight 1600, room for 16 rows. A cluster of 5 shrinks mapHeight by
                // 1100 to 500, unless the panel is taller.
                val mapControllerHeight = view!!.height
                val minMapHeight = resources!!.getDimension(R.dimen.min_visible_map_height).toInt()
                var mapHeight = mapControllerHeight - minMapHeight
                val visibleItemsCount = mapHeight / unitItemHeight
                if (visibleItemsCount > data.items.size) {
                    mapHeight -= ((visibleItemsCount - data.items.size) * unitItemHeight).toInt()
                }
                val clusterListHeight = view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.height ?: 0
                val correctedMapHeight = if (clusterListHeight > mapHeight) clusterListHeight else mapHeight
                unitMapController.setMapPadding(0, 0, 0, correctedMapHeight)

                // Centers on the first marker in the cluster without changing zoom.
                unitMapController.centerOnUnitMarker(markers[0], false)

                // Units are sorted by natural order of their names before being listed.
                val clusterListController = ClusterController(units.sortedWith(Comparator<SimpleUnitModel> { op1: SimpleUnitModel, op2: SimpleUnitModel ->
                    NaturalOrderComparator().compare((op1).name, (op2).name)
                }).toTypedArray(), this)

                // The list is pushed on this controller's own router with fade transitions, so it
                // does not go through the map's child router.
                router.pushController(RouterTransaction.with(clusterListController)
                        .pushChangeHandler(FadeChangeHandler(false))
                        .popChangeHandler(FadeChangeHandler(true)))

            }
            is UnitMarker -> {
                changeUnit(data.id, data.name)
            }
        }
    }

    /**
     * Returning from the cluster list restores the padding to the panel height; a null id keeps
     * the current unit.
     */
    override fun unitSelected(unitId: Long?, unitName: String) {
        val clusterListHeight = view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.height ?: 0
        unitMapController.setMapPadding(0, 0, 0, clusterListHeight)
        if (unitId != null) changeUnit(unitId, unitName)
    }

    /**
     * Updates `args`, the id, the title and every pager page to the new unit. update(true) then
     * re-subscribes with the new id and rebuilds markers with a fresh zoom.
     */
    private fun changeUnit(newUnitId: Long, name: String?) {
        args.putLong("UnitId", newUnitId)
        args.putString("UnitName", name)
        firstZoom = true
        this.unitId = newUnitId
        this.unitName = name
        view?.toolbar?.title = unitName
        adapter?.menuItems?.values?.forEach {
            (it as UnitChangeable).changeUnit(newUnitId, name)
        }
        update(true)
    }

    /**
     * Pager positions compared against currentTab.
     */
    companion object {
        const val TAB_INFO = 0
        const val TAB_HISTORY = 1
    }
}
