/*
 * Shows geofences and geofence groups on two pager pages inside a sliding bottom sheet, above a
 * map controller hosted in a child router, and keeps the map camera fitted to whatever is
 * selected. The presenter pushes lists, details, progress and empty states into the view methods.
 * Selection methods record one of three selected fields and then zoom the map after a 100 ms post.
 * Listeners on the sheet and content container re-apply camera padding from the sheet position and
 * the area card height, but only after setBottomSheetVisible(true) has cleared
 * shouldSkipLayoutUpdate, which the first global layout does. viewMode holds the pager page: 0 for
 * single geofences, 1 for groups. It decides which incoming list updates the screen and which
 * selected field a fence fills.
 */
package geofences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.geofence.edit.EditDescriptionFragment
import app.geofence.edit.GeoFenceEditController
import app.map.BaseMapController
import app.map.CameraMoveListener
import app.map.InfoClickListener
import app.trackmap.MapCameraState
import app.ui.messages.showSnackbarWithDefaults
import appupdate.BaseFragment
import appupdate.BaseMvpView
import appupdate.ControllerEventsListener
import appupdate.Event2
import appupdate.EventListener
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import common.NameDialog
import com.jalberix.bravaro.presentation.support.views.SearchView
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout
import model.GeoFence2
import geofence.ui.GeoFenceGroup
import notification.flow.NotificationFlowController
import notifications.NotificationProcessingStatus
import online.iotplatform.iotsolution.R
import ui.binding.GeoFencesBinding
import utils.MergingChangeListener
import utils.SpanFormatter
import utils.gone
import utils.invisible
import utils.setOnSingleClickListener
import utils.showIf
import utils.visible

/**
 * Acts as the map's info-click listener, as the pager adapter's listener, and as the callback of
 * the description and name screens it pushes.
 */
class GeoFencesFragment : BaseFragment<GeoFencesView, UnitsPresenter>(), GeoFencesView, InfoClickListener,
    GeoFencesListener, EditDescriptionFragment.DescriptionCallback, NameDialog.NameCallback {

    /**
     * Set in onCreateView; most view-facing methods return early while view is null so they never
     * read it without a view.
     */
    private lateinit var binding: GeoFencesBinding

    /**
     * Taken from the child router's tagged root, so a recreated view binds to the map controller
     * the router already holds.
     */
    private lateinit var unitMapController: BaseMapController
    /**
     * Created once and kept across views; initialize(0) runs only on that first creation.
     */
    private var pagerAdapter: GeoFencesPagerAdapter? = null

    /**
     * Written only through setViewMode, which onPageSelected calls with the selected page index.
     */
    private var viewMode: Int = 0

    /**
     * Set by every camera move and on attach, and cleared when showFenceOnMap or showGroup runs;
     * while set, sheet drags no longer re-zoom the map to the selection.
     */
    private var cameraFitPending: Boolean = false
    /**
     * Gates the page-switch analytics: selectPage(1) sets it false, so the resulting
     * onPageSelected only sets it true and the next switch is tracked.
     */
    private var isFirstPage: Boolean = false
    /**
     * When set, the next selectPage shows the bottom sheet and clears it.
     */
    private var backstackUpdatePending: Boolean = false
    /**
     * The global layout listener fires on every layout pass; this flag lets onFirstLayout act only
     * on the first one and stays false afterwards.
     */
    private var firstLayoutPending: Boolean = true
    /**
     * Starts true so both padding listeners stay idle until the sheet has been shown;
     * setBottomSheetVisible keeps it equal to the inverse of the visibility.
     */
    private var shouldSkipLayoutUpdate: Boolean = true

    /**
     * Kept across page switches so the area card can reappear on page 0, and matched by
     * showFenceOnMap to re-show the details.
     */
    private var selectedGeoFence: GeoFenceDetails? = null
    /**
     * Fence picked on page 0; showFenceItem and showGroupItem leave at most one of the three
     * selection fields non-null.
     */
    private var selectedFenceItem: GeoFence2? = null
    private var selectedGroup: GeoFenceGroup? = null
    /**
     * Fence picked while the groups page is shown.
     */
    private var selectedFenceOnMap: GeoFence2? = null
    /** The group the name dialog renames; null while it names a new group. */
    private var editedGroup: GeoFenceGroup? = null

    /**
     * showGroupDescription reads access from the presenter's screen state, not from this field.
     */
    private var resourcesWithAccess: Map<Long, Boolean> = LinkedHashMap()

    /**
     * Reacts only to a successful notification processing status; every other event is ignored.
     */
    private val pagerListener = object : ControllerEventsListener {
        override fun onControllerEvent(controllerEvent: Event2) {
            if (controllerEvent is NotificationFlowController.OnNotificationProcessingStatus) {
                val status = controllerEvent.notificationProcessingStatus
                if (status == NotificationProcessingStatus.SUCCESS) {
                    showSnackbarWithDefaults(
                        binding.root,
                        getStringOrEmpty(R.string.successfully_created),
                        R.color.background_success
                    )
                }
            }
        }
    }

    /** The events between screens reach the listener while the tab's view exists. */
    override val eventListener: EventListener = object : EventListener {
        override fun onEvent(event: Event2) = pagerListener.onControllerEvent(event)
    }

    override fun createPresenter(): UnitsPresenter = viewState.geoFencesPresenter()

    /**
     * Attaches the map controller to mapContainer's child router, creating it only when the router
     * has no root yet.
     */
    private fun setupMapController() {
        val router = getChildRouter(binding.mapContainer).setPopsLastView(false)
        if (!router.hasRootController()) {
            val root = RouterTransaction.with(
                BaseMapController(false, true)
            ).tag("GeoFencesMapController")
            router.setRoot(root)
        }
        // The tag must match the one given to the root transaction above or this cast fails.
        val mapCtrl = router.getControllerWithTag("GeoFencesMapController") as BaseMapController
        unitMapController = mapCtrl
        router.rebindIfNeeded()
        mapCtrl.setTopControlsVisible(true)
        mapCtrl.setInfoClickListener(this)
        // Any camera change, including one made by the user, marks the camera as needing a fit.
        mapCtrl.setExtraCameraListener(object : CameraMoveListener {
            override fun onCameraChanged(latitude: Double, longitude: Double, zoom: Float, bearing: Float) {
                cameraFitPending = true
            }
        })
    }

    private fun setupSlidingLayout() {
        // Re-applies the map padding whenever the content container changes its bounds
        binding.contentContainer.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (oldLeft != left || oldRight != right || oldTop != top || oldBottom != bottom) {
                // Top padding makes room for the area card; bottom padding is the whole new
                // container height.
                if (binding.mapContainer.layoutParams != null && !shouldSkipLayoutUpdate) {
                    setMapPadding(computeMapPaddingHeight(), bottom - top)
                }
            }
        }
        binding.slidingUpLayout.setMerginChangeListener(object : MergingChangeListener {
            // position is the sheet's edge, so the bottom padding is the part of the container
            // below it: bottom 1800 and position 900 give 900.
            override fun onMerginChanged(position: Int, state: SlidingUpLayout.State) {
                val layoutParams = binding.mapContainer.layoutParams
                if (layoutParams != null && !shouldSkipLayoutUpdate) {
                    val extraPadding = computeMapPaddingHeight()
                    val offset = binding.contentContainer.bottom - position
                    setMapPadding(extraPadding, offset)
                    // Re-zooms the selection into the new padding unless the camera moved since
                    // the last fit.
                    if (!cameraFitPending) {
                        selectedFenceItem?.let { showFenceOnMap(it) }
                        selectedGroup?.let { showGroup(it) }
                        selectedFenceOnMap?.let { showFenceOnMap(it) }
                    }
                }
            }
        })
        // The opened state covers half of the sliding layout.
        binding.slidingUpLayout.setOpenedStatePercent(0.5f)
        binding.slidingUpLayout.setDragView(binding.dragHandle)
        binding.slidingUpLayout.setUnusedState(SlidingUpLayout.State.Closed)
        // The sheet starts fully opened; selecting a fence or group changes the initial state to
        // Opened.
        binding.slidingUpLayout.setInitialState(SlidingUpLayout.State.FullyOpened)
    }

    private fun setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = GeoFencesPagerAdapter(this)
            pagerAdapter!!.initialize(0)
        }

        binding.viewPager.apply {
            adapter = pagerAdapter
            // The pager does not save or restore its own state; the page is chosen through
            // selectPage.
            isSaveEnabled = false
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageSelected(position: Int) {
                    setViewMode(position)
                    // The groups page drops the single-fence selection and hides the area card;
                    // the fence page drops group-side selections and shows the card again when
                    // details are loaded.
                    if (viewMode == 1) {
                        selectedFenceItem = null
                        hideAreaCard()
                    } else {
                        selectedGroup = null
                        selectedFenceOnMap = null
                        if (selectedGeoFence != null) {
                            binding.areaContainer.visible()
                        }
                    }
                    presenter.setGroupsMode(viewMode == 1)
                    binding.searchView.hide()
                    // The adapter's page is re-applied 100 ms later, after the page change
                    // settles.
                    binding.root.postDelayed({ restorePagerPosition(position) }, 100L)
                    binding.viewPager.adapter?.notifyDataSetChanged()

                    if (isFirstPage) {
                        presenter.trackEvent("switch_geofences_view")
                    } else {
                        isFirstPage = true
                    }
                }
            })
        }
        // Builds the tabs from the pager's adapter, so each tab maps one-to-one to a pager page.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    /**
     * Starts a search on every attach and marks the camera fit pending.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.onViewCreated()
        setSearchActive(true)
        cameraFitPending = true
    }

    override fun getListener(): ControllerEventsListener = pagerListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = GeoFencesBinding.inflate(inflater, container, false)

        // The map controller must exist before the sliding-layout listeners fire, since they call
        // setMapPadding on it.
        setupMapController()
        setupViewPager()
        setupSlidingLayout()

        // The create button hands the map's current camera to the adapter for the selected tab.
        binding.createGeofenceButton.setOnSingleClickListener(onClick = { updateAdapterWithCamera() })
        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onSearchQuery(query: String) {
                // Filters only the list of the selected tab.
                val position = binding.tabLayout.selectedTabPosition
                pagerAdapter?.filter(query, position)
            }
        })
        
        // Add a global layout listener to detect the end of layout pass
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            // Runs on every layout pass; onFirstLayout acts only on the first.
            onFirstLayout()
        }

        hideAreaCard()

        return binding.root
    }

    /**
     * Asks the presenter for data again after restoring state; onAttach also calls onViewCreated.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        presenter.onViewCreated()
    }

    /**
     * The area card height when a single fence is selected on either page, else 0; also 0 when
     * resources is null.
     */
    private fun computeMapPaddingHeight() = when {
        selectedFenceItem != null || selectedFenceOnMap != null ->
            resources?.getDimension(R.dimen.geofences_area_container_height)?.toInt() ?: 0
        else -> 0
    }

    /**
     * Always forwards to the adapter; with a view, showing also forwards to the map router's top
     * controller when that controller is a BaseMvpView.
     */
    override fun setBottomSheetVisible(visible: Boolean) {
        pagerAdapter?.setVisible(visible)
        if (view != null) {
            if (visible) {
                val router = getChildRouter(binding.mapContainer)
                if (router.backstack.isNotEmpty() && router.backstack.last().controller is BaseMvpView) {
                    (router.backstack.last().controller as BaseMvpView).setBottomSheetVisible(visible)
                }
            }
            // Hiding the sheet stops the padding listeners; showing it lets them run.
            shouldSkipLayoutUpdate = !visible
        }
    }

    override fun getScreenState(): ScreenState = presenter.getScreenState()

    private fun onFirstLayout() {
        if (firstLayoutPending) {
            setBottomSheetVisible(true)
            firstLayoutPending = false
        }
    }

    /**
     * Any non-zero state shows the map and sheet; only 0 shows the empty text.
     */
    override fun setEmptyState(state: Int) {
        if (state != 0) {
            binding.slidingUpLayout.visible()
            binding.mapContainer.visible()
            binding.noGeofencesFoundTextView.gone()
        } else {
            binding.slidingUpLayout.gone()
            binding.mapContainer.gone()
            binding.noGeofencesFoundTextView.visible()
        }
    }

    private fun setMapPadding(top: Int, bottom: Int) {
        unitMapController.setCameraPadding(0, top, 0, bottom)
    }

    /**
     * The progress bar and the pager are shown alternately.
     */
    fun setProgressVisible(visible: Boolean) {
        if (view == null) {
            return
        }

        showIf(visible, binding.progressBar)
        showIf(!visible, binding.viewPager)
    }

    override fun showProgress() {
        setProgressVisible(true)
    }

    override fun hideProgress() {
        setProgressVisible(false)
    }

    /**
     * Passing false does nothing; it does not stop a running search.
     */
    override fun setSearchActive(active: Boolean) {
        if (active) {
            presenter.startSearch()
        }
    }

    /**
     * Zooms to the bounding box of the group's visible fences that have all four bounds; fences
     * with any null bound are skipped. Boxes (0,0,2,2) and (1,-1,3,1) give (0,-1,3,2). With no
     * usable fence the camera stays put, yet the pending fit is still cleared.
     */
    override fun showGroup(item: GeoFenceGroup) {
        onLoaded()
        cameraFitPending = false
        var minX: Double? = null
        var minY: Double? = null
        var maxX: Double? = null
        var maxY: Double? = null
        for (fence in item.geoFences.filter { it.isVisible }) {
            if (fence.minX != null && fence.minY != null && fence.maxX != null && fence.maxY != null) {
                minX = minX?.let { kotlin.math.min(it, fence.minX!!) } ?: fence.minX
                minY = minY?.let { kotlin.math.min(it, fence.minY!!) } ?: fence.minY
                maxX = maxX?.let { kotlin.math.max(it, fence.maxX!!) } ?: fence.maxX
                maxY = maxY?.let { kotlin.math.max(it, fence.maxY!!) } ?: fence.maxY
            }
        }
        if (minX != null && minY != null && maxX != null && maxY != null) {
            unitMapController.zoomToBounds(minX, minY, maxX, maxY, resources!!.getDimension(R.dimen.geofences_circle_padding).toInt())
        }
    }

    /**
     * The access map is cleared even when there is no view.
     */
    override fun hideCreateButton() {
        resourcesWithAccess = emptyMap()
        if (view == null) {
            return
        }
        binding.createGeofenceButton.invisible()
    }

    /**
     * The create button appears only on page 0; an empty map hides it again at once and clears the
     * stored map through hideCreateButton.
     */
    override fun setResourcesWithAccess(resourcesWithAccess: Map<Long, Boolean>) {
        this.resourcesWithAccess = resourcesWithAccess
        if (view == null) {
            return
        }
        if (viewMode == 0) {
            binding.createGeofenceButton.visible()
        }
        if (resourcesWithAccess.isEmpty()) {
            hideCreateButton()
        }
    }

    /**
     * The hint uses a count of 0, which getSearchHint strips of its "0".
     */
    override fun showEmpty() {
        if (view == null) {
            return
        }
        hideProgress()
        binding.searchView.setHint(getSearchHint(0) ?: "")
        binding.slidingUpLayout.gone()
        binding.mapContainer.gone()
        binding.noGeofencesFoundTextView.visible()
    }

    /**
     * The adapter always gets the list, even without a view or on the groups page; only the page 0
     * screen state depends on it.
     */
    override fun showGeoFences(geoFences: List<GeoFence2>) {
        pagerAdapter?.setGeoFences(geoFences)
        if (viewMode == 1) {
            return
        }
        if (view == null) {
            return
        }
        binding.searchView.setHint(getSearchHint(geoFences.count()) ?: "")
        if (geoFences.isNotEmpty()) {
            binding.noGeofencesFoundTextView.gone()
            binding.slidingUpLayout.visible()
            binding.mapContainer.visible()
        } else {
            binding.slidingUpLayout.gone()
            binding.mapContainer.gone()
            binding.noGeofencesFoundTextView.visible()
            hideAreaCard()
        }
        hideProgress()
    }

    /**
     * Mirrors showGeoFences for groups: the adapter always gets the list, the screen updates only
     * on page 1.
     */
    override fun showGroups(geoFences: List<GeoFenceGroup>) {
        pagerAdapter?.setGroups(geoFences)
        if (viewMode == 0) {
            return
        }
        if (view == null) {
            return
        }
        binding.searchView.setHint(getSearchHint(geoFences.count(), true) ?: "")
        if (geoFences.isNotEmpty()) {
            binding.noGeofencesFoundTextView.gone()
            binding.slidingUpLayout.visible()
            binding.mapContainer.visible()
        } else {
            binding.slidingUpLayout.gone()
            binding.mapContainer.gone()
            binding.noGeofencesFoundTextView.visible()
            hideAreaCard()
        }
        hideProgress()
    }

    /**
     * Details are stored only while a view exists.
     */
    override fun showGeoFenceDetails(geoFence: GeoFenceDetails) {
        if (view == null) {
            return
        }
        selectedGeoFence = geoFence
        binding.areaContainer.visible()
        binding.areaTextView.setText(
            SpanFormatter.formatWithStyles(
                view!!.context,
                SpanFormatter.formatArea(geoFence.area, geoFence.measure, activity!!),
                R.style.Subheading2OnPrimary,
                R.style.Caption2OnPrimary
            )
        )
        binding.perimeterTextView.text = SpanFormatter.formatWithStyles(
            view!!.context,
            SpanFormatter.formatPerimeter(geoFence.perimeter, geoFence.measure, activity!!),
            R.style.Subheading2OnPrimary,
            R.style.Caption2OnPrimary
        )
        val extraPadding = computeMapPaddingHeight()
        // Bottom padding is the full container height, not the sheet position.
        val offset = binding.contentContainer.bottom - binding.contentContainer.top
        setMapPadding(extraPadding, offset)
    }

    /**
     * The selection is recorded even without a view, so a later sheet drag or page switch still
     * uses it.
     */
    override fun showFenceItem(item: GeoFence2) {
        if (viewMode == 0) {
            selectedFenceItem = item
            selectedGroup = null
            selectedFenceOnMap = null
        } else {
            selectedFenceOnMap = item
            selectedFenceItem = null
            selectedGroup = null
        }
        if (view == null) {
            return
        }
        // Details load asynchronously and come back through showGeoFenceDetails.
        presenter.loadGeoFenceDetails(item)
        binding.slidingUpLayout.setInitialState(SlidingUpLayout.State.Opened)
        // Only a visible fence is zoomed to, 100 ms later.
        if (item.isVisible) {
            view?.postDelayed({
                showFenceOnMap(item)
            }, 100L)
        }
    }

    /**
     * Unlike showFenceItem, nothing is recorded when there is no view.
     */
    override fun showGroupItem(item: GeoFenceGroup) {
        if (view == null) {
            return
        }
        hideAreaCard()

        selectedFenceItem = null
        selectedFenceOnMap = null
        selectedGroup = item

        binding.slidingUpLayout.setInitialState(SlidingUpLayout.State.Opened)
        if (item.isVisible) {
            view?.postDelayed({
                showGroup(item)
            }, 100L)
        }
    }

    /**
     * Zooms only when all four bounds are present, padded by the circle padding dimension.
     */
    override fun showFenceOnMap(item: GeoFence2) {
        cameraFitPending = false
        onLoaded()
        if (item.minX != null && item.minY != null && item.maxX != null && item.maxY != null) {
            unitMapController.zoomToBounds(item.minX!!, item.minY!!, item.maxX!!, item.maxY!!, resources!!.getDimension(R.dimen.geofences_circle_padding).toInt())
        }
        // The stored details are re-shown only when both resourceId and geofence id match this
        // item.
        if (selectedGeoFence != null && item.resourceId == selectedGeoFence!!.resourceId && item.id == selectedGeoFence!!.geoFenceId) {
            showGeoFenceDetails(selectedGeoFence!!)
        }

    }

    /**
     * Only the page 0 selection is cleared; selectedFenceOnMap stays.
     */
    override fun onFenceDeselected(item: GeoFence2) {
        hideAreaCard()
        selectedFenceItem = null
    }

    /**
     * Resets top padding to 0 and bottom padding to the full container height.
     */
    override fun hideAreaCard() {
        if (view == null) {
            return
        }
        binding.areaContainer.gone()
        val offset = binding.contentContainer.bottom - binding.contentContainer.top
        setMapPadding(0, offset)
    }

    override fun selectPage(page: Int) {
        if (view == null) {
            return
        }
        // Page 0 arms analytics tracking for the next switch; any other page lets its own
        // onPageSelected only arm it.
        isFirstPage = (page == 0)
        binding.viewPager.currentItem = page
        if (backstackUpdatePending) {
            setBottomSheetVisible(true)
            backstackUpdatePending = false
        }
    }

    /**
     * Formats the plural hint with count; for 0 every "0" character is removed from the text.
     * Returns null without an activity, which callers replace with "".
     */
    private fun getSearchHint(count: Int, isGroups: Boolean = false): String? {
        return activity?.let {
            val suffix = if (isGroups) {
                it.resources.getString(R.string.search_among_number_of_groups)
            } else {
                it.resources.getString(R.string.search_among_geo_fences)
            }

            String.format(suffix, count).let { hint ->
                if (count == 0) {
                    hint.replace("0", "")
                } else {
                    hint
                }
            }
        }
    }

    /**
     * Hides search before passing the camera so the adapter works with the unfiltered tab.
     */
    private fun updateAdapterWithCamera() {
        binding.searchView.hide()
        val position = binding.tabLayout.selectedTabPosition
        pagerAdapter?.updateCamera(position, unitMapController.getCameraPosition())
    }

    /**
     * Uses the position of the page change that posted it, not the current viewMode.
     */
    private fun restorePagerPosition(position: Int) {
        pagerAdapter?.setCurrentPage(position)
    }

    /**
     * Re-applies the current viewMode to the adapter; onHide posts it 100 ms after refreshing the
     * map.
     */
    private fun restorePagerPositionLater() {
        pagerAdapter?.setCurrentPage(viewMode)
    }

    private fun restorePagerPositionDelayed() {
        pagerAdapter?.setCurrentPage(viewMode)
    }

    /**
     * Refreshes the map's geofence state, then re-applies the page to the adapter after 100 ms.
     */
    override fun onHide() {
        unitMapController.refreshGeofenceState()
        view?.postDelayed({
            restorePagerPositionLater()
        }, 100L)
    }

    /**
     * Shows the map's extra controls and traffic button and tells the presenter whether the groups
     * page is active.
     */
    override fun onInfoClick() {
        unitMapController.setExtraControls(true)
        unitMapController.setTrafficButtonVisible(true)
        presenter.onInfoClick(viewMode == 1)
        view?.postDelayed({
            restorePagerPositionDelayed()
        }, 100L)
    }

    override fun onLoaded() {
    }

    fun getSelectedGeoFence(): GeoFenceDetails? = selectedGeoFence

    fun getViewMode(): Int = viewMode

    /**
     * Opens the geofence editor on a geofence of the list (a copy of it when copy is set), or on a
     * new geofence at the map's camera when there is none.
     */
    fun openGeoFenceEditor(item: GeoFence2?, camera: MapCameraState?, copy: Boolean = false) {
        // Both directions use fade change handlers on the fragment's own router, so the editor
        // covers the whole screen.
        router.pushController(
            RouterTransaction.with(GeoFenceEditController(this, item, true, false, camera, copy, false))
                .pushChangeHandler(FadeChangeHandler(false)).popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** Shows the geofence's description, which the user may edit when the geofence is editable. */
    fun openGeoFenceDescription(item: GeoFence2) {
        router.pushController(
            RouterTransaction.with(
                EditDescriptionFragment(item.name, item.description.orEmpty(), this, false, item.resourceId, item.id, item.isEditable)
            )
        )
    }

    /** The notification flow on the geofence trigger with this geofence (or group) picked, as the editor opens it. */
    fun openGeoFenceNotification(resourceId: Long, id: Long, isGroup: Boolean) {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException.
        val args = notification.NotificationArgs.NotificationTemplateArgs(resourceId, id, isGroup)
        (activity as com.jalberix.bravaro.presentation.MainActivity).getAppComponent().getAppNavigator()
            .openNotificationTemplate(ui.NotificationTemplateScreen.create(activity!!, args))
    }

    /** The group's description, which the user may edit when the group's resource allows it. */
    fun showGroupDescription(item: GeoFenceGroup) {
        // Editable only when the presenter's screen state maps the group's resource to true; a
        // missing entry counts as false.
        val editable = presenter.getScreenState().resourcesWithAccess[item.resourceId] == true
        router.pushController(
            RouterTransaction.with(
                EditDescriptionFragment(item.name, item.description.orEmpty(), this, false, item.resourceId, item.id, editable, true)
            )
        )
    }

    /** The name of a new group (null) or of the group to rename. */
    fun openGroupNameDialog(item: GeoFenceGroup?) {
        // Stored before the dialog is pushed because onNameChanged reads it when the dialog
        // reports back.
        editedGroup = item
        router.pushController(RouterTransaction.with(NameDialog(item?.name.orEmpty(), this)))
    }

    override fun onNameChanged(currentName: String) {
        // editedGroup is not cleared afterwards; it stays until the next openGroupNameDialog.
        presenter.saveGroup(editedGroup, currentName)
    }

    override fun cancel() {}

    /**
     * Shows a critical-colored snackbar; without a view nothing happens.
     */
    override fun showError() {
        if (view == null) return
        showSnackbarWithDefaults(binding.root, getStringOrEmpty(R.string.something_went_wrong_try_again), R.color.background_critical)
    }

    /**
     * The new text is not used here; the lists are loaded again through the presenter.
     */
    override fun onDescriptionChanged(description: String) {
        presenter.startSearch()
    }

    /** The editor saved a geofence: the lists are loaded again. */
    fun onGeoFenceCreated(geoFence: GeoFence2) {
        presenter.startSearch()
    }

    /**
     * Stores the mode only; callers handle selections, the button and the presenter's groups mode.
     */
    fun setViewMode(mode: Int) {
        viewMode = mode
    }

    companion object
}
