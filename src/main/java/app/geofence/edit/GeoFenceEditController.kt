/*
 * Creates a new geofence or edits, or copies, an existing one, on a screen with a child map
 * controller, a circle overlay and a sliding bottom sheet of settings. Values from the name,
 * description and visibility dialogs and from presenter callbacks are cached in fields.
 * saveGeoFence then picks a copy, update or create call from copyMode, geoFenceDetails and
 * geoFence, and the presenter's result callbacks notify the target GeoFencesFragment and pop the
 * screen. The groups list swaps places with the settings scroll view, and reuses the toolbar and
 * save button with different listeners. selectedGroupIds is shared by the adapter, the summary row
 * and the code that builds membership changes.
 */
package app.geofence.edit

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appupdate.BaseFragment2
import appupdate.BaseMvpView
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView
import utils.MergingChangeListener
import common.NameDialog
import app.geofence.edit.EditDescriptionFragment as DescriptionDialog
import common.color
import common.dp
import utils.hide
import utils.setVisible as setVisibleOf
import config.FeatureFlags
import app.trackmap.MapCameraState
import geofences.GeoFencesFragment
import app.map.BaseMapController
import app.map.CameraMoveListener
import app.map.InfoClickListener
import app.map.LocationClickListener
import model.GeoFence2 as GeoFence
import online.iotplatform.iotsolution.R
import ui.binding.GeoFenceEditBinding
import ui.binding.GeofenceGroupItemBinding
import com.jalberix.bravaro.presentation.support.views.OnCheckableClickListener as CheckableClickListener
import kotlin.math.roundToLong

/**
 * Acts as the callback target for the name, visibility and description dialogs. It is also passed
 * to the map controller as its map-ready listener.
 */
open class GeoFenceEditController :
    BaseFragment2<GeoFenceView, GeoFenceEditPresenter, StateSaver>,
    GeoFenceView,
    NameDialog.NameCallback,
    VisibilityDialog.VisibilityListener,
    InfoClickListener,
    DescriptionDialog.DescriptionCallback {
    /**
     * Inflated in onCreateView. Methods that run outside the view's lifetime check view before
     * they touch it.
     */
    private lateinit var binding: GeoFenceEditBinding
    /**
     * Taken from the child router in onCreateView. It converts overlay screen points to
     * coordinates and drives the camera.
     */
    private lateinit var unitMapController: BaseMapController
    private var copyMode = false
    private var trackingEnabled = false
    private var launchedFromMap = false
    /**
     * A null value means a new geofence is being created. Many branches below switch on this
     * rather than on the loaded details.
     */
    val geoFence: GeoFence?
    private var geoFenceDetails: GeoFenceDetails? = null
    private var initialPosition: MapCameraState? = null
    private var sheetClosed = true
    /**
     * Seeded from the geofence. While it is empty, cancel pops the screen, and a new geofence
     * opens the name dialog in onViewReady.
     */
    private var name = ""
    private var description = ""
    /**
     * The defaults 1 and 19 match the fallbacks that showDetails uses when the details have no
     * zoom limits.
     */
    private var minZoom = 1
    private var maxZoom = 19
    /**
     * Written by showError. buildGeoFencePoint keeps the radius in metres only when this is 0 or
     * 3.
     */
    private var distanceUnit = 0
    private val canManageNotification: Boolean
    /**
     * Rebuilt from group membership each time the adapter's setGroups runs. It is mutated by check
     * clicks and read when saving.
     */
    private var selectedGroupIds: MutableList<Long> = mutableListOf()
    /**
     * Callers combine the new value with the old one (saveEnabled || ...), so once it is true it
     * stays true.
     */
    private var saveEnabled = false
    private var mapMoved = false
    /**
     * While false, every camera move asks the presenter to centre on that point. It is set for an
     * existing geofence and after a description change.
     */
    private var hasChanges = false
    /**
     * Holds the toolbar title while the groups list temporarily replaces it.
     */
    private var toolbarTitle = ""

    private val groupsAdapter: GroupsAdapter = GroupsAdapter()

    fun setSheetClosed(sheetClosed: Boolean) {
        this.sheetClosed = sheetClosed
    }

    /**
     * Only geoFence and canManageNotification are written to args. A controller rebuilt through
     * the Bundle constructor therefore keeps default values for the other flags and for
     * initialPosition.
     */
    constructor(
        parent: GeoFencesFragment?,
        geoFence: GeoFence?,
        canManageNotification: Boolean,
        launchedFromMap: Boolean,
        initialPosition: MapCameraState?,
        copyMode: Boolean,
        trackingEnabled: Boolean
    ) : super() {
        this.geoFence = geoFence
        this.launchedFromMap = launchedFromMap
        this.canManageNotification = canManageNotification
        this.initialPosition = initialPosition
        this.copyMode = copyMode
        this.trackingEnabled = trackingEnabled
        // The parent becomes targetController. The result callbacks later cast it back to
        // GeoFencesFragment to report the saved geofence.
        parent?.let { targetController = it }
        geoFence?.let { geofence ->
            name = geofence.name
            description = geofence.description ?: ""
        }
        args.putParcelable(".geo_fence", geoFence)
        args.putBoolean(".can_crud_notification", canManageNotification)
    }

    /**
     * Restores only the two values stored in args by the other constructor, and derives name and
     * description the same way.
     */
    constructor(args: Bundle) : super(args) {
        geoFence = args.getParcelable(".geo_fence")
        canManageNotification = args.getBoolean(".can_crud_notification")
        geoFence?.let { geofence ->
            name = geofence.name
            description = geofence.description ?: ""
        }
    }

    /**
     * The flag is stored even without a view, and onCreateView applies it later. For a new
     * geofence the button is shown whatever the value is, because show is enabled || geoFence ==
     * null.
     */
    private fun updateSaveButton(enabled: Boolean) {
        saveEnabled = enabled
        view ?: return
        val show = enabled || geoFence == null
        setVisibleOf(
            show,
            binding.saveButton
        )
    }

    /**
     * The view may be null. Only the cached limits change then, which is enough for a later save.
     * Example: 3 and 17 give the subtitle "3-17".
     */
    private fun showZoomRange(min: Int, max: Int, view: TitleSubtitleView?) {
        minZoom = min
        maxZoom = max
        view?.subtitle = "$min-$max"
    }

    /**
     * Switches between the groups recycler and the settings scroll view. Opening the list rewires
     * navigation and save, and closing it restores the normal actions.
     */
    private fun showGroupsList(show: Boolean) {
        view ?: return
        binding.groupsRecycler.isVisible = show
        binding.scroll.isVisible = !show
        if (show) {
            if (selectedGroupIds.isNotEmpty()) {
                // The snapshot is taken before the list opens. Back first calls setGroups, which
                // recomputes the selection from stored membership, and then overwrites it with
                // this snapshot, discarding picks made in the list.
                val previouslySelected = selectedGroupIds.toList()
                binding.toolbar.setNavigationOnClickListener {
                    groupsAdapter.setGroups(groups ?: emptyList())
                    selectedGroupIds = previouslySelected.toMutableList()
                    showGroupsList(false)
                }
            } else {
                // With no prior selection, back resets the adapter and then clears whatever
                // setGroups derived from membership.
                binding.toolbar.setNavigationOnClickListener {
                    groupsAdapter.setGroups(groups ?: emptyList())
                    selectedGroupIds.clear()
                    showGroupsList(false)
                }
            }
            binding.counterTextView.isVisible = selectedGroupIds.isNotEmpty()
            binding.counterTextView.text = selectedGroupIds.size.toString()
            // Inside the list the save button only confirms the selection and does not save the
            // geofence.
            binding.saveButton.setOnClickListener {
                applyGroupSelection()
            }
            // The current title must be captured before the next line replaces it, so that closing
            // the list can restore it.
            toolbarTitle = binding.toolbar.title?.toString() ?: ""
            binding.toolbar.title = activity!!.getString(R.string.select_groups)
        } else {
            // Closing the list restores the title, makes back leave the screen and makes save
            // store the geofence again.
            binding.toolbar.title = toolbarTitle
            binding.counterTextView.isVisible = false
            binding.groupTextView.selectedGeoGroupsCounterTextView.text = selectedGroupIds.size.toString()
            binding.toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            binding.saveButton.setOnClickListener {
                saveGeoFence()
            }
        }
    }

    /**
     * The last list delivered through showGroups. It is null until the presenter supplies one.
     */
    private var groups: List<GeoFencesGroup>? = null

    /**
     * The subtitle lists the selected groups' names, sorted and comma-separated. Example: with
     * "Zeta" and "Alpha" selected it reads "Alpha, Zeta". With nothing selected it shows the
     * not_selected text, and if groups is null it is empty. When there are no groups the list view
     * is forced closed.
     */
    private fun updateGroupsSummary() {
        view ?: return
        binding.groupTextView.isVisible = !groups.isNullOrEmpty()
        binding.groupTextView.selectedGeoGroupsCounterTextView.text = selectedGroupIds.size.toString()
        if (binding.counterTextView.isVisible) {
            binding.counterTextView.text = selectedGroupIds.size.toString()
        }
        val descriptionRaw = if (selectedGroupIds.isNotEmpty()) {
            groups?.filter { selectedGroupIds.contains(it.geoFencesGroupId) }
                ?.sortedBy { it.name }
                ?.joinToString(separator = ", ") { it.name }
        } else {
            activity!!.getString(R.string.not_selected)
        }
        binding.groupTextView.setSubtitle(descriptionRaw ?: "")
        if (groups.isNullOrEmpty()) {
            showGroupsList(false)
        }
    }

    /**
     * Returns without saving when buildGeoFencePoint yields null, for example when an overlay
     * point cannot be converted to map coordinates.
     */
    private fun createGeoFence(showMapAfterSaving: Boolean) {
        view ?: return
        val point = buildGeoFencePoint() ?: return
        presenter.createGeoFence(
            name = name,
            description = description,
            minZoom = minZoom,
            maxZoom = maxZoom,
            color = binding.colorSelector.currentColor,
            geoFencePoint = point,
            showMapAfterSaving = showMapAfterSaving,
            geofencesGroups = collectGroupsForGeoFence()
        )
    }

    /**
     * The dialog is pushed on this router with fade transitions. Its result comes back through
     * onDescriptionChanged.
     */
    private fun showDescriptionDialog() {
        router.pushController(
            RouterTransaction.with(DescriptionDialog(name, description, this, true))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * The overlay's bottom padding follows the sheet height only when the field geoFence is null
     * or a circle; the parameter is not what is checked. Zooming needs all four bounds. Non-circle
     * shapes get a fixed 36dp margin, and circles use the overlay's minPadding so the drawn circle
     * matches the bounds.
     */
    private fun zoomToGeoFence(geofence: GeoFence) {
        view ?: return
        // type 3 is a circle geofence
        if (geoFence == null || geoFence.type == 3) {
            binding.circleGeofence.setPadding(
                0,
                0,
                0,
                binding.bottomSheet.bottom - binding.bottomSheet.top
            )
        }
        if (geofence.minX != null && geofence.minY != null &&
            geofence.maxX != null && geofence.maxY != null) {
            if (geofence.type != 3) {
                unitMapController.zoomToBounds(
                    geofence.minX,
                    geofence.minY,
                    geofence.maxX,
                    geofence.maxY,
                    36f.dp
                )
            } else {
                unitMapController.zoomToBounds(
                    geofence.minX,
                    geofence.minY,
                    geofence.maxX,
                    geofence.maxY,
                    binding.circleGeofence.minPadding
                )
            }
        }
    }

    /**
     * The answer arrives in onNameChanged, or in cancel when the dialog is dismissed.
     */
    private fun showNameDialog() {
        router.pushController(
            RouterTransaction.with(NameDialog(name, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * The chosen range comes back through onVisibilityChosen.
     */
    private fun showVisibility() {
        presenter.showVisibilityDialog(minZoom, maxZoom, this)
    }

    /**
     * The summary is refreshed before the list closes, and closing then writes the counter from
     * the same selection.
     */
    private fun applyGroupSelection() {
        updateGroupsSummary()
        showGroupsList(false)
    }

    /**
     * Returns null with no view, for an existing non-circle geofence, or when either overlay point
     * falls outside the map. The radius is the distance in metres between the overlay centre and
     * its edge point. Example: 100 m becomes 328.084 feet when the unit is neither 0 nor 3, and
     * rounds to 328. Longitude is passed before latitude.
     */
    private fun buildGeoFencePoint(): GeoFencePoint? {
        view ?: return null
        if (geoFence != null && geoFence.type != 3) {
            return null
        }
        val from = binding.circleGeofence.centerPoint
        val to = binding.circleGeofence.circlePoint
        val fromGeo = unitMapController.fromScreenPoint(from.x, from.y.toInt())
        val toGeo = unitMapController.fromScreenPoint(to.x, to.y.toInt())
        if (fromGeo == null || toGeo == null) {
            return null
        }
        val fromLocation = Location("").apply {
            latitude = fromGeo.latitude
            longitude = fromGeo.longitude
        }
        val toLocation = Location("").apply {
            latitude = toGeo.latitude
            longitude = toGeo.longitude
        }
        var radius = fromLocation.distanceTo(toLocation)

        // metres to feet unless the distance unit is 0 or 3
        if (distanceUnit != 0 && distanceUnit != 3) {
            radius *= 3.28084f
        }
        return GeoFencePoint(
            fromGeo.longitude,
            fromGeo.latitude,
            radius.roundToLong()
        )
    }

    /**
     * Returns only the groups whose membership changes. A group that holds this geofence but is
     * unselected loses its id. A selected group that lacks it gains the id, or -1 for a new
     * geofence. Example: with id 7, unselected A containing 7 comes back without 7, and a selected
     * group already holding 7 is left out. A selected group with null ids is returned with its ids
     * still null. The objects in groups are modified in place.
     */
    private fun collectGroupsForGeoFence(): List<GeoFencesGroup> {
        val result = mutableListOf<GeoFencesGroup>()
        groups?.forEach { group ->
            // group already exists in db and is not selected
            if (group.geoFencesIds?.firstOrNull { it == geoFence?.id } != null) {
                if (selectedGroupIds.firstOrNull { it == group.geoFencesGroupId } == null) {
                    group.geoFencesIds = group.geoFencesIds?.toMutableList()?.apply {
                        remove(geoFence?.id)
                    }
                    result.add(group)
                }
            }
            // new group and selected
            if (group.geoFencesIds?.firstOrNull { it == geoFence?.id } == null) {
                if (selectedGroupIds.firstOrNull { it == group.geoFencesGroupId } != null) {
                    group.geoFencesIds = group.geoFencesIds?.toMutableList()?.apply {
                        add(geoFence?.id ?: -1L)
                    }
                    result.add(group)
                }
            }
        }
        return result
    }

    /**
     * Copy mode works on the loaded details and sends them to the presenter's showDetails.
     * Otherwise loaded details lead to an update, and a null geoFence leads to a create. An
     * existing geofence whose details have not arrived yet matches no branch, so nothing is saved.
     */
    private fun saveGeoFence(showMapAfterSaving: Boolean = false) {
        view ?: return
        if (geoFenceDetails != null && copyMode) {
            // An unchanged name gets the copy postfix appended, for example "Home" becomes "Home "
            // followed by that string. An edited name is used as typed.
            geoFenceDetails!!.name = if (geoFenceDetails!!.name == name) {
                "$name ${getStringOrEmpty(R.string.copy_postfix)}"
            } else {
                name
            }
            geoFenceDetails!!.color = binding.colorSelector.currentColor ?: geoFenceDetails!!.color
            geoFenceDetails!!.area = geoFenceDetails!!.area
            geoFenceDetails!!.minVisibleZoom = minZoom
            geoFenceDetails!!.maxVisibleZoom = maxZoom
            geoFenceDetails!!.perimeter = geoFenceDetails!!.perimeter
            geoFenceDetails!!.description = description
            geoFenceDetails!!.groupsForThisGeofence = collectGroupsForGeoFence()
            val point = buildGeoFencePoint()
            // For a circle, the point list is replaced by the single centre point, and wParam
            // carries the radius in the unit chosen by buildGeoFencePoint.
            if (geoFenceDetails!!.type == 3 && point != null) {
                val points = ArrayList<GeoFencePoint>()
                points.add(point)
                geoFenceDetails!!.points = points
                geoFenceDetails!!.wParam = point.radius
            }
            presenter.showDetails(geoFenceDetails!!)
        } else if (geoFenceDetails != null) {
            // For non-circle shapes the point is null, so the update carries no new geometry.
            val point = buildGeoFencePoint()
            if (geoFenceDetails!!.type == 3 && point != null) {
                geoFenceDetails!!.wParam = point.radius
            }
            presenter.updateGeoFence(
                geoFenceDetails!!,
                name,
                description,
                minZoom,
                maxZoom,
                geoFence!!.type,
                geoFence.icon,
                binding.colorSelector.currentColor,
                point,
                showMapAfterSaving,
                collectGroupsForGeoFence()
            )
            presenter.logEvent("path_geofences_edit")
        } else if (geoFence == null) {
            createGeoFence(showMapAfterSaving)
            presenter.logEvent("path_geofences_new")
        }
    }

    /**
     * False shows the update error message. True pops this screen.
     */
    override fun setProgressVisible(visible: Boolean) {
        if (!visible) {
            (activity!! as MainActivity).showMessageWithCallback(
                resources!!.getString(R.string.geofence_update_error)
            ) {}
        } else {
            router.popController(this)
        }
    }

    /**
     * The old name is compared before it is overwritten, so only an actual change enables saving.
     */
    override fun onNameChanged(currentName: String) {
        view ?: return
        updateSaveButton(saveEnabled || name != currentName)
        name = currentName
        binding.name.subtitle = currentName
    }

    /**
     * Passes the state on to the top controller of the child router, which is the map controller
     * unless something else was pushed above it.
     */
    override fun setEnabledState(enabled: Boolean) {
        if (view != null) {
            val childRouter = getChildRouter(binding.container)
            if (childRouter.backstack.isNotEmpty()) {
                if (childRouter.backstack.last().controller is BaseMvpView) {
                    (childRouter.backstack.last().controller as BaseMvpView).setEnabledState(enabled)
                }
            }
        }
    }

    fun setMapMoved(mapMoved: Boolean) {
        this.mapMoved = mapMoved
    }

    /**
     * For an existing geofence the presenter is asked to selectGroup. A new geofence that has no
     * name yet opens the name dialog right away.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        geoFence?.let { presenter.selectGroup(it) }
        if (geoFence == null && name.isEmpty()) {
            showNameDialog()
        }
        setEnabledState(true)
    }

    /**
     * The geofence's resourceId, which is null for a new geofence, goes first to the presenter's
     * deleteGeoFence and then to loadGeoFence. The base onAttach runs only for an existing
     * geofence with an empty name.
     */
    override fun onAttach(view: View) {
        presenter.deleteGeoFence(geoFence?.resourceId)
        if (geoFence != null && name.isEmpty()) {
            super.onAttach(view)
        }
        presenter.loadGeoFence(geoFence?.resourceId)
    }

    /**
     * The value received here is stored as the distance unit that decides feet versus metres.
     */
    override fun showError(count: Int) {
        distanceUnit = count
    }

    /**
     * The received text becomes both the description subtitle and the saved description.
     */
    override fun showTitle(address: String) {
        view ?: return
        binding.description.subtitle = address
        description = address
    }

    /**
     * Inflates the layout and wires every listener, then attaches the map child controller.
     * unitMapController is assigned only near the end, which the layout listener relies on firing
     * after that point.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        binding = GeoFenceEditBinding.inflate(inflater, container, false)

        binding.groupsRecycler.setHasFixedSize(true)
        binding.groupsRecycler.layoutManager = LinearLayoutManager(binding.root.context)
        binding.groupsRecycler.adapter = groupsAdapter

        // Any change in scroll state hides the keyboard.
        binding.groupsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hideKeyboard()
            }
        })

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.saveButton.setOnClickListener {
            saveGeoFence()
        }
        setVisibleOf(saveEnabled, binding.saveButton)
        // The map's bottom padding follows the sheet height. The circle overlay is padded too, but
        // only for new or circle geofences.
        binding.bottomSheet.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (oldLeft != left || oldRight != right || oldTop != top || oldBottom != bottom) {
                val height = bottom - top
                unitMapController.updatePadding(0, 0, 0, height, true)
                if (geoFence != null && geoFence.type != 3) {
                    return@addOnLayoutChangeListener
                }
                binding.circleGeofence.setPadding(0, 0, 0, height)
            }
        }
        binding.slidingUpLayout.setMerginChangeListener(object : MergingChangeListener {
            override fun onMerginChanged(mergin: Int, state: SlidingUpLayout.State) {
                if (state == SlidingUpLayout.State.Closed) {
                    setSheetClosed(true)
                    // A closed sheet scrolls its content back to the top.
                    binding.scroll.fullScroll(View.FOCUS_UP)
                } else {
                    setSheetClosed(false)
                }
            }
        })
        binding.colorSelector.setOnColorChangedListener(object : ColorChangeListener {
            override fun onChanged(color: Int) {
                // Enables save when the reported color differs from the selector's current one, or
                // when none is set. The overlay is tinted in every case.
                if (color != binding.colorSelector.currentColor || binding.colorSelector.currentColor == null) updateSaveButton(
                    true
                )
                binding.circleGeofence.setColor(color)
            }
        })
        // A new geofence starts blue with the full 1-19 zoom range.
        if (geoFence == null) {
            binding.colorSelector.setCurrentColor(binding.root.context.color(R.color.color_selector_blue))
            showZoomRange(1, 19, binding.zoomRange)
        }
        binding.slidingUpLayout.setScrollableView(binding.scrollView)
        // The closed sheet height is twice the title-subtitle row height minus 20dp.
        binding.slidingUpLayout.setMinClosedHeight((activity!!.resources.getDimension(R.dimen.title_subtitle_view_height).toInt() * 2) - 20f.dp)
        binding.slidingUpLayout.setOpenedStatePercent(0.4f)
        binding.slidingUpLayout.setUnusedState(SlidingUpLayout.State.FullyOpened)
        // Posting delays the initial closed state until after the first layout.
        binding.root.post {
            binding.slidingUpLayout.setInitialState(SlidingUpLayout.State.Closed)
        }
        // Fills the rows from the geofence and shows the circle overlay only for circles. Setting
        // hasChanges stops camera moves from asking the presenter to centre.
        if (geoFence != null) {
            binding.toolbar.title = geoFence.name
            binding.name.subtitle = geoFence.name
            binding.description.subtitle =
                if (geoFence.description.isNullOrBlank()) resources?.getString(R.string.none) ?: ""
                else geoFence.description!!
            setVisibleOf(geoFence.type == 3, binding.circleGeofence)
            hasChanges = true
        }
        binding.zoomRange.setSubtitleImage(R.drawable.ic_edit_gray_12dp)
        binding.zoomRange.setOnClickListener {
            showVisibility()
        }
        binding.groupTextView.setOnClickListener {
            showGroupsList(true)
        }
        binding.name.setOnClickListener {
            showNameDialog()
        }
        binding.description.setOnClickListener {
            showDescriptionDialog()
        }

        // The row is hidden without permission or when the feature flag is set. The click handler
        // checks the permission again.
        if (!canManageNotification || FeatureFlags.HIDE_GEOFENCE_LINKED_NOTIFICATIONS) {
            binding.notificationTextView.hide()
        }

        binding.notificationTextView.setOnClickListener {
            val currentActivity = activity
            if (canManageNotification && currentActivity != null) {
                // A new geofence is saved first with showMapAfterSaving set. An existing one opens
                // the group picker directly.
                if (geoFence == null) {
                    saveGeoFence(true)
                } else {
                    presenter.showGroupPicker(currentActivity, geoFence)
                }
            }
        }

        // setRoot runs only when the router has no root, so a recreated view reuses the existing
        // map controller. The lookup below depends on the same tag.
        val childRouter = getChildRouter(binding.container).setPopsLastView(false)
        if (!childRouter.hasRootController())
            childRouter.setRoot(RouterTransaction.with(BaseMapController(false, true, trackingEnabled))
                .tag("UnitMapController"))

        unitMapController = childRouter.getControllerWithTag("UnitMapController") as BaseMapController

        childRouter.rebindIfNeeded()

        unitMapController.setMapReadyListener(this)
        unitMapController.setSimpleMap(true)
        // Measures the camera centre's distance in metres from the geofence centre. Example: 150 m
        // enables save and sets mapMoved, while 80 m clears mapMoved but leaves the save button as
        // it was.
        unitMapController.setExtraCameraListener(object : CameraMoveListener {
            override fun onCameraChanged(centerLatitude: Double, centerLongitude: Double, zoom: Float, bearing: Float) {
                if (!hasChanges) {
                    presenter.centerOnPoint(centerLatitude, centerLongitude)
                }
                if (geoFence?.centerY != null && geoFence.centerX != null) {
                    val start = Location("").apply {
                        latitude = centerLatitude
                        longitude = centerLongitude
                    }
                    val finish = Location("").apply {
                        latitude = geoFence.centerY
                        longitude = geoFence.centerX
                    }
                    val distance = start.distanceTo(finish).roundToLong()
                    if (distance > 100) {
                        updateSaveButton(true)
                        setMapMoved(true)
                    } else {
                        setMapMoved(false)
                    }
                }
            }
        })

        // Any tap on the map counts as a move.
        unitMapController.setMapClickListener(object : LocationClickListener {
            override fun onLocationClick(latitude: Double, longitude: Double, action: Int) {
                setMapMoved(true)
            }
        })

        binding.groupTextView.selectedGeoGroupsCounterTextView.visibility = View.VISIBLE

        return binding.root
    }

    /**
     * Repeats the group request for the geofence and re-enables the child controller.
     */
    fun onGeoFenceChanged(changed: Boolean) {
        geoFence?.let { presenter.selectGroup(it) }
        setEnabledState(true)
    }

    /**
     * A blank description shows the none string but stores the blank text as it is.
     */
    override fun onDescriptionChanged(currentDescription: String) {
        view ?: return
        this.description = currentDescription
        binding.description.subtitle = if (currentDescription.isBlank()) resources?.getString(R.string.none) ?: "" else currentDescription
        hasChanges = true
    }

    /**
     * Leaves the screen only while there is still no name, such as when the name dialog for a new
     * geofence is dismissed.
     */
    override fun cancel() {
        if (name.isEmpty()) {
            router.popController(this)
        }
    }

    override fun onVisibilityChosen(minZoom: Int, maxZoom: Int) {
        view ?: return
        // Picking a zoom range other than the current one enables the save button.
        updateSaveButton(saveEnabled || this.minZoom != minZoom || this.maxZoom != maxZoom)
        // The comparison above must read the old limits before this call replaces them.
        showZoomRange(minZoom, maxZoom, binding.zoomRange)
    }

    override fun createPresenter(): GeoFenceEditPresenter {
        // The presenter comes from the StateSaver view state created below.
        return viewState.getGeoFenceEditPresenter()
    }

    override fun createViewState(): StateSaver {
        return StateSaver()
    }

    /**
     * Shows the copy error message when an activity is attached.
     */
    override fun close() {
        val currentActivity = activity
        if (currentActivity != null) {
            val mainActivity = currentActivity as MainActivity
            mainActivity.showMessageWithCallback(
                mainActivity.resources.getString(R.string.geofence_copy_error)
            ) {}
        }
    }

    /**
     * Missing zoom limits fall back to 1 and 19. The selector color is forced opaque by OR-ing in
     * 0xFF000000, so 0x3366CC becomes 0xFF3366CC. The circle tint gets the raw color. Groups in
     * the details are passed on to showGroups.
     */
    override fun showDetails(geoFence: GeoFenceDetails) {
        view ?: return
        geoFenceDetails = geoFence
        showZoomRange(geoFence.minVisibleZoom ?: 1, geoFence.maxVisibleZoom ?: 19, binding.zoomRange)
        binding.colorSelector.setCurrentColor(geoFence.color!! or 0xFF000000.toInt())
        if (this.geoFence?.type == 3) {
            binding.circleGeofence.setColor(geoFence.color!!)
        }
        geoFence.groupsForThisGeofence?.let {
            showGroups(it)
        }
    }

    /**
     * Reports the geofence to the target fragment, if it is one, and closes.
     */
    override fun showGroup(geoFence: GeoFence) {
        (targetController as? GeoFencesFragment)?.onGeoFenceCreated(geoFence)
        router.popController(this)
    }

    /**
     * setGroups recomputes selectedGroupIds from membership before the summary reads it.
     */
    override fun showGroups(grps: List<GeoFencesGroup>) {
        groups = grps
        groupsAdapter.setGroups(grps)
        updateGroupsSummary()
    }

    /**
     * Sets up the map camera, pads it by the sheet height and zooms to the geofence. An
     * initialPosition is animated afterwards.
     */
    override fun onInfoClick() {
        view ?: return
        unitMapController.setFollowMode(true)
        unitMapController.setBearingEnabled(true)
        unitMapController.setCompassVisible(false)
        val padding = binding.bottomSheet.bottom
        unitMapController.setPadding(0, 0, 0, padding - binding.bottomSheet.top)
        geoFence?.let { zoomToGeoFence(it) }
        initialPosition?.let {
            unitMapController.animateCamera(it)
        }
    }

    /**
     * Handles a creation result. A plain create shows a success message and, in its callback,
     * notifies the list screen unless launched from the map, then pops. A group update notifies
     * the list, opens the group picker and pops right away.
     */
    override fun setGroupSelected(geoFence: GeoFence, mIsGroupUpdate: Boolean) {
        val mainActivity = activity as? MainActivity ?: return
        val res = mainActivity.resources ?: return

        if (!mIsGroupUpdate) {
            mainActivity.showSuccessWithCallback(res.getString(R.string.successfully_created)) {
                if (launchedFromMap.not()) {
                    (targetController as? GeoFencesFragment)?.onGeoFenceCreated(geoFence)
                }
                router.popController(this)
            }
        } else {
            if (launchedFromMap.not()) {
                (targetController as? GeoFencesFragment)?.onGeoFenceCreated(geoFence)
            }
            presenter.showGroupPicker(mainActivity, geoFence)
            router.popController(this)
        }
    }

    /**
     * Handles an update result the same way, but always notifies the target and never opens the
     * picker.
     */
    override fun setGroupChecked(geoFence: GeoFence, mIsGroupUpdate: Boolean) {
        if (!mIsGroupUpdate) {
            (activity!! as MainActivity).showSuccessWithCallback(resources!!.getString(R.string.successfully_updated)) {
                (targetController as? GeoFencesFragment)?.onGeoFenceCreated(geoFence)
                router.popController(this)
            }
        } else {
            (targetController as? GeoFencesFragment)?.onGeoFenceCreated(geoFence)
            router.popController(this)
        }
    }

    /**
     * Rows come from filteredGroups. The checked state lives in the outer selectedGroupIds rather
     * than in the adapter.
     */
    open inner class GroupsAdapter : RecyclerView.Adapter<GroupsAdapter.GroupViewHolder>() {
        private val groups: MutableList<GeoFencesGroup> = ArrayList()
        private var filteredGroups: List<GeoFencesGroup> = emptyList()

        private val checkListener: GroupCheckListener

        /**
         * Sorts by name and resets the selection to the groups that already contain this geofence,
         * discarding unsaved picks.
         */
        fun setGroups(
            groups: List<GeoFencesGroup>
        ) {
            val sorted = groups.sortedBy { it.name }
            // groups that already contain the edited geofence start out selected
            selectedGroupIds = sorted.filter { group ->
                group.geoFencesIds?.firstOrNull { it == geoFence?.id } != null
            }.map { it.geoFencesGroupId }.toMutableList()
            this.groups.clear()
            this.groups.addAll(sorted)
            filteredGroups = sorted
            notifyDataSetChanged()
        }

        init {
            checkListener = GroupCheckListener()
        }

        override fun getItemCount(): Int {
            return filteredGroups.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
            val binding = GeofenceGroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GroupViewHolder(binding)
        }

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            holder.bind(filteredGroups[position])
        }

        inner class GroupViewHolder(
            private val itemBinding: GeofenceGroupItemBinding
        ) : RecyclerView.ViewHolder(itemBinding.root) {
            lateinit var item: GeoFencesGroup

            init {
                itemBinding.checkable.setOnCheckableClickListener(ItemCheckListener())
            }

            fun bind(item: GeoFencesGroup) {
                this.item = item
                itemBinding.title.text = item.name
                // The checked state is read from the shared selection on each bind, so recycled
                // rows show the right state.
                itemBinding.checkable.isChecked = selectedGroupIds.contains(item.geoFencesGroupId)
            }

            private inner class ItemCheckListener : CheckableClickListener {
                override fun onChecked(checkable: Checkable, isChecked: Boolean) {
                    // The adapter position at click time is used to look up the group in
                    // filteredGroups.
                    checkListener.onGroupChecked(bindingAdapterPosition, isChecked)
                }
            }
        }

        /**
         * Updates the selected group ids and the counter when a group is checked or unchecked.
         */
        inner class GroupCheckListener {
            /**
             * The selection changes even without a view. Only the counter update needs a view.
             */
            fun onGroupChecked(position: Int, isChecked: Boolean) {
                val item = filteredGroups[position]
                if (isChecked) {
                    selectedGroupIds.add(item.geoFencesGroupId)
                } else {
                    selectedGroupIds.remove(item.geoFencesGroupId)
                }

                view ?: return
                binding.counterTextView.apply {
                    isVisible = selectedGroupIds.isNotEmpty()
                    text = selectedGroupIds.size.toString()
                }
            }
        }
    }

    companion object
}
