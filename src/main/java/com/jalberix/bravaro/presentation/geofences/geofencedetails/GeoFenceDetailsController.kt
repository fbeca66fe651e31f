/*
 * Drives the screen for creating, editing or copying one geofence: a map in a child router with a
 * sliding panel of editable rows (name, description, visibility, colour, groups, notification).
 * Edits go into controller fields (currentName, currentDescription, min/maxVisibility,
 * checkedItems) and only reach the presenter when saveGeoFence picks a copy, update or create
 * call. The presenter answers through contract callbacks such as detailsReady, showGroups and
 * geoFenceCreated, which fill the UI or close the screen. Map-dependent work needs
 * unitMapController, so it can only run after onCreateView has wired the child router. For circle
 * geofences, the centre and radius come from the on-screen CircleGeoFence overlay, projected
 * through the map.
 */
package com.jalberix.bravaro.presentation.geofences.geofencedetails

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import com.jalberix.bravaro.presentation.BaseMvpView
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.geofences.BaseGeoFencesController
import com.jalberix.bravaro.presentation.geofences.geofencenotification.GeoFenceNotificationController
import com.jalberix.bravaro.presentation.map.base.BaseMapController
import com.jalberix.bravaro.presentation.map.base.OnCameraChangeListener
import com.jalberix.bravaro.presentation.map.base.OnMapClickListener
import com.jalberix.bravaro.presentation.map.base.OnMapReadyListener
import com.jalberix.bravaro.presentation.map.base.entities.MapCameraPosition
import com.jalberix.bravaro.presentation.model.GeoFenceWithVisibleState
import com.jalberix.bravaro.presentation.support.EditNameController
import com.jalberix.bravaro.presentation.support.MarginChangeListener
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.dpToPx
import com.jalberix.bravaro.presentation.support.getColor
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.setVisible
import com.jalberix.bravaro.presentation.support.views.CheckableConstraintLayout
import com.jalberix.bravaro.presentation.support.views.OnCheckableClickListener
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView
import kotlin.math.roundToLong

/**
 * Is the presenter's view and the listener for the name, visibility, description and notification
 * sub-screens, all pushed on the same router. It reports results to the target controller, which
 * the code casts to BaseGeoFencesController.
 */
@Suppress("DEPRECATION")
open class GeoFenceDetailsController :
	BaseViewStateController<GeoFenceDetailsContract.ContractView, GeoFenceDetailsContract.Presenter, GeoFenceDetailsState>,
	GeoFenceDetailsContract.ContractView,
	EditNameController.EditNameListener,
	EditVisibilityController.VisibilityListener,
	OnMapReadyListener,
	GeoFenceNotificationController.NotificationListener,
	EditDescriptionController.EditDescriptionListener
{
	// Set only when the notification row is tapped, so the notification branches of the result
	// callbacks do nothing before then.
	private var geoFenceNotificationController: GeoFenceNotificationController<GeoFenceDetailsController>? = null
	// Shows or hides the notification row and gates its click handler.
	private var canCrudNotification = false
	// When true, successful creation closes the screen without asking the target controller to
	// select the new item.
	private var isFromLongTapMenu = false


	// Groups from the presenter. prepareGroupsToUpdate also replaces the geoFencesIds of these
	// same objects.
	var groups: List<GeoFencesGroup>? = null


	// Null means a new geofence is being created; several branches below choose their path on this
	// alone.
	val geoFence: GeoFenceWithVisibleState?

	private var copy = false

	// True while the sliding panel is closed and false otherwise; this class only writes it.
	var isBlockedScrollView = true

	// Used when the controller is rebuilt from its args Bundle. Only the geofence and the
	// notification flag are restored, so the other constructor's extra values fall back to their
	// defaults.
	constructor(
		args: Bundle
	) : super(args) {
		this.geoFence = args.getParcelable(ARG_GEO_FENCE)
		this.canCrudNotification = args.getBoolean(ARG_CAN_CRUD_NOTIFICATION)
		geoFence?.let {
			currentName = it.name
			currentDescription = it.description ?: ""
		}
	}

	private lateinit var unitMapController: BaseMapController

	// Sets the caller as target controller, so later casts of targetController to
	// BaseGeoFencesController rely on this constructor having been used with a real listener.
	constructor(
		listener: BaseGeoFencesController<*, *, *>,
		geoFence: GeoFenceWithVisibleState?,
		canCrudNotification: Boolean = false,
		isFromLongTapMenu: Boolean = false,
		mapCameraPosition: MapCameraPosition? = null,
		copy: Boolean = false
	) : super() {
		this.geoFence = geoFence
		this.isFromLongTapMenu = isFromLongTapMenu
		this.canCrudNotification = canCrudNotification
		this.mapPosition = mapCameraPosition
		this.copy = copy
		setTargetController(listener)
		geoFence?.let {
			currentName = it.name
			currentDescription = it.description ?: ""
		}
		// Only these two values go into args; isFromLongTapMenu, copy and mapPosition live in
		// plain fields.
		args.putParcelable(ARG_GEO_FENCE, geoFence)
		args.putBoolean(ARG_CAN_CRUD_NOTIFICATION, canCrudNotification)
	}

	private var currentName = ""
	private var currentDescription = ""
	private var minVisibility = 1
	private var maxVisibility = 19
	// Filled by detailsReady. saveGeoFence's copy and update branches need it, so saving an
	// existing geofence before its details load does nothing.
	private var geoFenceDetails: GeoFenceDetails? = null
	// Once true, it only goes back to false through an explicit setEdited(false). nameChanged and
	// visibilityChanged OR the old value in.
	private var isEdited = false
	// Unit code from the presenter that decides whether getCircleGeoFencePoint reports the radius
	// in metres or feet. It is 0 until onResourceMeasureLoaded arrives.
	private var currentMeasure: Int = 0
	// While false, every camera move asks the presenter to resolve an address into the
	// description. Existing geofences and any manual description edit set it true.
	private var descriptionEdited = false

	// The save button stays visible for new geofences even when nothing is edited, so they can
	// always be saved.
	fun setEdited(value: Boolean) {
		isEdited = value
		view?.findViewById<Toolbar>(R.id.toolbar)
			?.findViewById<ImageView>(R.id.saveButton)
			?.let { setVisible(value || geoFence == null, it) }
	}

	// Swaps the details scroll view for the groups list and rewires the toolbar back and save
	// actions for that mode. Calling it with false restores the normal title and actions.
	private fun toggleGroupSelectMode(show: Boolean) {
		view?.findViewById<RecyclerView>(R.id.groupsRecycler)?.visibility = if (show) VISIBLE else GONE
		view?.findViewById<ScrollView>(R.id.scroll)?.visibility = if (!show) VISIBLE else GONE
		if (show) {
			if (checkedItems.isNotEmpty()) {
				// A copy taken on entry, so changes made in the list can be thrown away: back
				// calls setData, which recomputes checkedItems from stored membership, and then
				// the snapshot replaces that result.
				val previouslySelected = checkedItems.toList()
				view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
					geofenceGroupsAdapter.setData(groups ?: listOf())
					checkedItems = previouslySelected.toMutableList()
					toggleGroupSelectMode(false)
				}
			} else {
				view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
					// setData rebuilds checkedItems from the groups that already contain this
					// geofence, so the clear before it is overwritten and back returns to stored
					// membership.
					checkedItems.clear()
					geofenceGroupsAdapter.setData(groups ?: listOf())
					toggleGroupSelectMode(false)
				}
			}
			view?.findViewById<TextView>(R.id.counterTextView)?.visibility =
				if (checkedItems.isEmpty()) GONE else VISIBLE
			view?.findViewById<TextView>(R.id.counterTextView)?.text = checkedItems.size.toString()
			view?.findViewById<ImageView>(R.id.saveButton)?.let {
				it.setOnClickListener { endGroupsSelection() }
			}

			// Saves the title so leaving select mode can put it back; previousTitle keeps only the
			// most recent value.
			previousTitle = view?.findViewById<Toolbar>(R.id.toolbar)?.title?.toString() ?: ""
			view?.findViewById<Toolbar>(R.id.toolbar)?.title = activity!!.getString(R.string.select_groups)
		} else {
			view?.findViewById<Toolbar>(R.id.toolbar)?.title = previousTitle
			view?.findViewById<TextView>(R.id.counterTextView)?.visibility = GONE
			view?.findViewById<TitleSubtitleView>(R.id.groupTextView)
				?.findViewById<TextView>(R.id.selectedGeoGroupsCounterTextView)?.text = checkedItems.size.toString()
			// Back and save go back to their normal actions, matching what onCreateView set up.
			view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
				activity?.onBackPressed()
			}

			view?.findViewById<ImageView>(R.id.saveButton)?.setOnClickListener {
				saveGeoFence()
			}
		}
	}

	// The selection is only shown on the groups row here; it reaches the server later through
	// prepareGroupsToUpdate when the geofence is saved.
	private fun endGroupsSelection() {
		updateGroupsItemView()
		toggleGroupSelectMode(false)
	}

	// Refreshes the groups row from groups and checkedItems. Selected names are sorted and
	// comma-joined; for example, checked ids of groups "B" and "A" give "A, B".
	private fun updateGroupsItemView() {
		val view = this.view ?: return
		val groupTextView = view.findViewById<TitleSubtitleView>(R.id.groupTextView)
		// The groups row is hidden when groups is null or empty.
		groupTextView.visibility = if (groups?.isNotEmpty() == true) {
			VISIBLE
		} else {
			GONE
		}
		view.findViewById<TitleSubtitleView>(R.id.groupTextView).findViewById<TextView>(R.id.selectedGeoGroupsCounterTextView).text =
			checkedItems.size.toString()

		if (view.findViewById<TextView>(R.id.counterTextView).visibility == VISIBLE){
			view.findViewById<TextView>(R.id.counterTextView).text = checkedItems.size.toString()
		}

		if (checkedItems.isNotEmpty()) {
			// Only groups whose id is in checkedItems are named, so a checked id with no matching
			// group adds nothing to the subtitle.
			val selectedGroups: String? =
				groups?.filter { checkedItems.any { item -> it.geoFencesGroupId == item } }
					?.sortedBy { it.name }
					?.joinToString(
						separator = ", ",
						transform = { it.name }
					)
			groupTextView.setSubtitle(selectedGroups ?: "")
		} else {
			groupTextView.setSubtitle(activity!!.getString(R.string.not_selected))
		}
		// With no groups the list would be empty, so select mode is left straight away.
		if (groups?.isNotEmpty() != true) {
			toggleGroupSelectMode(false)
		}
	}

	override fun createViewState(): GeoFenceDetailsState {
		return GeoFenceDetailsState()
	}

	override fun createPresenter(): GeoFenceDetailsPresenter {
		return getComponent().getGeoFenceDetailsPresenter()
	}

	// On a fresh state it loads details for an existing geofence, and for a new unnamed one opens
	// the name editor first. Cancelling that editor pops this screen through cancel().
	override fun onNewViewStateInstance() {
		geoFence?.let { presenter.loadGeoFenceDetails(it) }
		// currentName is still empty here unless a name was already entered, so the prompt is not
		// shown again.
		if (geoFence == null && currentName.isEmpty()) {
			editName()
		}
		update(true)
	}

	// Reloads details after a restore because geoFenceDetails is a plain field that isn't kept in
	// the view state.
	override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
		geoFence?.let { presenter.loadGeoFenceDetails(it) }
		update(true)
	}

	// The notification screen asks for a save. An unchanged existing geofence is passed through
	// without a server call; otherwise saving with isFromNotification true makes the result
	// callbacks take their notification branches.
	override fun onNotificationNeedSave() {
		if (!isEdited && geoFence != null) {
			geoFenceNotificationController?.geoFenceUpdated(geoFence)
			(targetController as BaseGeoFencesController<*, *, *>).selectNewItem(
				geoFence
			)
			router.popController(this)
		}else{
			saveGeoFence(true)
		}
	}

	// In the normal path, selection and popping wait until the success alert's callback runs. In
	// the notification path, the notification screen is told first and this screen closes at once.
	override fun geoFenceUpdated(geoFence: GeoFenceWithVisibleState, isFromNotification: Boolean) {
		if (!isFromNotification){
			(activity as MainActivity).showSuccessFullScreenAlert(
				resources!!.getString(R.string.successfully_updated)
			) {
				(targetController as BaseGeoFencesController<*, *, *>).selectNewItem(geoFence)
				router.popController(this)
			}
		}else{
			geoFenceNotificationController?.geoFenceUpdated(geoFence)
			(targetController as BaseGeoFencesController<*, *, *>).selectNewItem(geoFence)
			router.popController(this)
		}
	}

	// Forwards the active state only to the top controller of the map container's child router,
	// and only when that controller is a BaseMvpView.
	override fun update(isActive: Boolean) {
		val view = view ?: return
		val layout = view.findViewById<FrameLayout>(R.id.mapContainer)
		val childRouter = getChildRouter(layout)
		if (childRouter.backstack.isNotEmpty() && childRouter.backstack.last()
				.controller() is BaseMvpView
		) {
			val controller = childRouter.backstack.last()
				.controller() as BaseMvpView
			controller.update(isActive)
		}
	}

	// Ids of the groups ticked in the list. GeofenceGroupAdapter.setData replaces this list, and
	// the checkbox listener changes it in place.
	private var checkedItems: MutableList<Long> = mutableListOf()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup,
		savedViewState: Bundle?
	): View {
		// Wires all static listeners. The map child controller is created at the end, and
		// unitMapController is usable only after that.
		val view = container._inflate(R.layout.controller_geofence_details)
		view.findViewById<RecyclerView>(R.id.groupsRecycler).apply {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(view.context)
			adapter = geofenceGroupsAdapter
			// Any scroll state change in the groups list hides the keyboard.
			addOnScrollListener(object : RecyclerView.OnScrollListener() {
				override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
					super.onScrollStateChanged(recyclerView, newState)
					hideKeyboard()
				}
			})
		}

		view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
		view.findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.saveButton).setOnClickListener { saveGeoFence() }
		setVisible(isEdited, view.findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.saveButton))

		// Keeps the map's bottom padding equal to the panel height. For example, a panel from top
		// 1200 to bottom 1800 gives 600 px of padding.
		view.findViewById<ConstraintLayout>(R.id.slidingUpPanel).addOnLayoutChangeListener { _,
																							 left,
																							 top,
																							 right,
																							 bottom,
																							 oldLeft,
																							 oldTop,
																							 oldRight,
																							 oldBottom ->
			if (oldLeft != left || oldRight != right || oldTop != top || oldBottom != bottom) {
				val offset = bottom - top
				unitMapController.setMapPadding(0, 0, 0, offset, true)
				// The circle overlay only gets the padding for new geofences or type 3, the type
				// this class shows the overlay for.
				if (geoFence != null && (geoFence?.type == null || geoFence?.type != 3)) {
					return@addOnLayoutChangeListener
				}
				(view.findViewById<CircleGeoFence>(R.id.circleGeofence)).setPadding(0, 0, 0, offset)
			}
		}
		// Closing the panel blocks scrolling and scrolls the details back to the top; any other
		// state unblocks it.
		view.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).setMerginChangeListener(object : MarginChangeListener{
			override fun onTopMarginChanged(topMargin: Int, state: SlidingUpLayout.State) {
				if (state == SlidingUpLayout.State.Closed) {
					isBlockedScrollView = true
					view.findViewById<ScrollView>(R.id.scroll).fullScroll(ScrollView.FOCUS_UP)
				}else{
					isBlockedScrollView = false
				}
			}
		})
		// A colour pick recolours the circle overlay and counts as an edit.
		view.findViewById<ColorSelectorView>(R.id.colorSelector)
			.setOnColorChangedListener(object : OnColorChangedListener {
				override fun onColorChanged(color: Int) {
					view.findViewById<CircleGeoFence>(R.id.circleGeofence).setColor(color)
					setEdited(true)
				}
			})
		// New geofences start with the blue colour and the full 1-19 visibility range, the same
		// range detailsReady falls back to.
		if (geoFence == null) {
			val selector = view.findViewById<ColorSelectorView>(R.id.colorSelector)
			selector.selectColor(getColor(view.context, R.color.color_selector_blue))
			setMinMaxVisibility(
				1,
				19,
				view.findViewById<TitleSubtitleView>(R.id.visibilityTextView)
			)
		}

		view.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).apply {
			addHeader(view.findViewById<ImageView>(R.id.header))
			// The closed panel height is two title/subtitle row heights minus 20 dp.
			setMinClosedHeight(
				activity!!.resources.getDimension(R.dimen.title_subtitle_view_height).toInt() * 2 - dpToPx(
					20f))
			setOpenedStatePercent(0.4f)
			setUnusedState(SlidingUpLayout.State.FullyOpened)
			// Posted so the initial Closed state is applied after this view has been returned and
			// attached, not while it is still being built.
			view.post{
				this.setInitialState(SlidingUpLayout.State.Closed)
			}
		}


		if (geoFence != null) {
			view.findViewById<Toolbar>(R.id.toolbar).title = geoFence!!.name
			view.findViewById<TitleSubtitleView>(R.id.nameTextView).setSubtitle(geoFence!!.name)
			// A null or blank description shows the "none" string, and an empty string when
			// resources is null.
			val descriptionText: String = if (geoFence?.description == null || geoFence!!.description.isNullOrBlank()) {
				resources?.getString(R.string.none) ?: ""
			} else {
				geoFence!!.description!!
			}
			view.findViewById<TitleSubtitleView>(R.id.descriptionTextView).setSubtitle(
				descriptionText
			)
			val isCircleGeofence = geoFence!!.type != null && geoFence!!.type == 3
			setVisible(isCircleGeofence, view.findViewById<CircleGeoFence>(R.id.circleGeofence))
			// Existing geofences keep their description, so camera moves won't replace it with a
			// resolved address.
			descriptionEdited = true
		}

		view.findViewById<TitleSubtitleView>(R.id.visibilityTextView)?.apply {
			setSubtitleImage(R.drawable.ic_edit_gray_12dp)
			setOnClickListener {
				editVisibility()
			}
		}
		view.findViewById<TitleSubtitleView>(R.id.groupTextView)?.apply {
			setOnClickListener {
				toggleGroupSelectMode(true)
			}
		}
		view.findViewById<TitleSubtitleView>(R.id.nameTextView)?.apply {
			setOnClickListener {
				editName()
			}
		}
		view.findViewById<TitleSubtitleView>(R.id.descriptionTextView)?.apply {
			setOnClickListener {
				editDescription()
			}
		}
		// Without permission the row is hidden, and the click handler also checks the flag.
		if (!canCrudNotification) {
			view.findViewById<TitleSubtitleView>(R.id.notificationTextView).gone()
		}
		view.findViewById<TitleSubtitleView>(R.id.notificationTextView)?.apply {
			setOnClickListener {
				if (canCrudNotification) {
					// A new notification controller is built on every tap and kept so save results
					// can be sent back to it.
					geoFenceNotificationController =
						GeoFenceNotificationController(geoFence, this@GeoFenceDetailsController)
					router.pushController(
						RouterTransaction.with(geoFenceNotificationController!!)
							.pushChangeHandler(FadeChangeHandler(false))
							.popChangeHandler(FadeChangeHandler(true))
					)
				}
			}
		}

		val layout = view.findViewById<FrameLayout>(R.id.mapContainer)
		run {
			// The root map controller is added only once. On later view rebuilds the same
			// controller is found by tag, and setPopsLastView(false) keeps it from being popped.
			val childRouter = getChildRouter(layout).setPopsLastView(false)
			if (!childRouter.hasRootController()) {
				childRouter.setRoot(
					RouterTransaction.with(
						BaseMapController(
							false,
							true
						)
					).tag("UnitMapController")
				)
			}
			// The tag lookup depends on the tag given to setRoot just above.
			unitMapController =
				childRouter.getControllerWithTag("UnitMapController") as BaseMapController
			childRouter.rebindIfNeeded()
		}
		unitMapController.setOnMapReadyListener(this)
		unitMapController.setForceShowGeoFences(true)
		unitMapController.setCameraChangeListener(object : OnCameraChangeListener {
			override fun onCameraChangeListener(
				latitude: Double,
				longitude: Double,
				zoom: Float,
				bearing: Float
			) {
				// Only screens whose description is still untouched get an address lookup for each
				// new camera centre, delivered through updateDescription.
				if (!descriptionEdited) {
					presenter.resolveAddress(
						latitude,
						longitude
					)
				}
				// New geofences have no stored centre, so for them the rest is skipped and
				// mapIsTouched changes only through map clicks.
				if (geoFence?.centerY == null || geoFence?.centerX == null) {
					return
				}
				val newPosition = Location("")
				newPosition.latitude = latitude
				newPosition.longitude = longitude
				val geoFencePosition = Location("")
				geoFencePosition.latitude = geoFence?.centerY ?: return
				geoFencePosition.longitude = geoFence?.centerX ?: return
				// distanceTo gives metres. Moving more than 100 m from the stored centre counts as
				// an edit, so 150 m sets mapIsTouched while 80 m clears it.
				var distance = newPosition.distanceTo(geoFencePosition)
				if (distance.roundToLong() > 100) {
					setEdited(true)
					mapIsTouched = true
				} else {
					mapIsTouched = false
				}
			}
		})
		// Any click on the map sets this flag; nothing here clears it except the camera listener.
		unitMapController.setOnMapClickListener(object : OnMapClickListener {
			override fun onMapClick() {
				mapIsTouched = true
			}
		})

		view.findViewById<TitleSubtitleView>(R.id.groupTextView)
			.findViewById<TextView>(R.id.selectedGeoGroupsCounterTextView)
			.visibility = VISIBLE
		return view
	}

	private var mapPosition: MapCameraPosition? = null

	// A successful copy selects the new item in the target controller and closes this screen.
	override fun onGeoFenceCopied(geoFence: GeoFenceWithVisibleState) {
		(targetController as BaseGeoFencesController<*, *, *>).selectNewItem(geoFence)
		router.popController(this)
	}

	override fun onGeoFenceCopyingFailure() {
		activity?.let {
			(it as MainActivity).showErrorFullScreenAlert(
				it.resources.getString(R.string.geofence_copy_error)
			) {}
		}
	}

	// Written by the map click and camera listeners; this class never reads it.
	var mapIsTouched = false

	// Presenter callback for resolveAddress. It overwrites both the shown and the stored
	// description but leaves descriptionEdited false, so later moves keep updating it.
	override fun updateDescription(address: String) {
		view?.findViewById<TitleSubtitleView>(R.id.descriptionTextView)?.setSubtitle(address)
		this.currentDescription = address
	}

	override fun onAttach(view: View) {
		presenter.getResourceMeasure(geoFence?.resourceId)
		if (geoFence != null && currentName.isEmpty()) {
			super.onAttach(view)
		}
		presenter.getGroups(geoFence?.resourceId)
	}

	// Stores the unit code that getCircleGeoFencePoint uses to choose metres or feet.
	override fun onResourceMeasureLoaded(measure: Int) {
		currentMeasure = measure
	}

	// Creates a circle geofence from the overlay. If the overlay points or their map projection
	// are missing, it returns without creating anything.
	private fun createGeoFence(isFromNotification: Boolean = false) {
		val point = getCircleGeoFencePoint() ?: return
		val color = view?.findViewById<ColorSelectorView>(R.id.colorSelector)?.currentColor
		presenter.createGeoFence(
			currentName,
			currentDescription,
			minVisibility,
			maxVisibility,
			color,
			point,
			isFromNotification,
			prepareGroupsToUpdate()
		)
	}

	// Same split as geoFenceUpdated, except that geofences created from the long-tap menu are not
	// selected in the target controller.
	override fun geoFenceCreated(geoFence: GeoFenceWithVisibleState, isFromNotification: Boolean) {
		if (!isFromNotification) {
			(activity as MainActivity).showSuccessFullScreenAlert(
				resources!!.getString(R.string.successfully_created)
			) {
				if (!isFromLongTapMenu) {
					(targetController as BaseGeoFencesController<*, *, *>).selectNewItem(geoFence)
				}
				router.popController(this)
			}
		} else {
			geoFenceNotificationController?.geoFenceUpdated(geoFence)
			if (!isFromLongTapMenu) {
				(targetController as BaseGeoFencesController<*, *, *>).selectNewItem(geoFence)
			}
			router.popController(this)
		}
	}

	// Chooses one of three paths: copy when details are loaded and copy is set, update when only
	// details are loaded, or create when there is no geofence. An existing geofence whose details
	// haven't arrived yet matches no branch.
	private fun saveGeoFence(isFromNotification: Boolean = false) {
		if (geoFenceDetails != null && copy) {
			// An unchanged name gets the copy postfix after a space, for example "Depot" becomes
			// "Depot" plus " " plus the postfix, while a renamed copy keeps the new name.
			geoFenceDetails!!.name = if (geoFenceDetails!!.name == currentName)
				currentName + " " + getString(R.string.copy_postfix)
			else
				currentName
			geoFenceDetails!!.color = view?.findViewById<ColorSelectorView>(R.id.colorSelector)?.currentColor ?: geoFenceDetails!!.color
			geoFenceDetails!!.area = geoFenceDetails!!.area
			geoFenceDetails!!.minVisibleZoom = minVisibility
			geoFenceDetails!!.maxVisibleZoom = maxVisibility
			geoFenceDetails!!.perimeter = geoFenceDetails!!.perimeter
			geoFenceDetails!!.description = currentDescription
			geoFenceDetails!!.groupsForThisGeofence = prepareGroupsToUpdate()
			// Non-circle geofences give a null point, so their points and radius are copied
			// unchanged.
			val point = getCircleGeoFencePoint()
			if (geoFenceDetails!!.type == 3 && point != null) {
				geoFenceDetails!!.setPoints(mutableListOf(point))
				geoFenceDetails!!.setWParam(point.radius)
			}
			presenter.copyGeoFence(
				geoFenceDetails!!
			)
		} else if (geoFenceDetails != null) {
			// For circles the radius is written into the details and the point is also passed to
			// the update.
			val point = getCircleGeoFencePoint()
			if (geoFenceDetails!!.type == 3 && point != null) {
				geoFenceDetails!!.setWParam(point.radius)
			}
			// geoFence is not null here because geoFenceDetails is only loaded for an existing
			// geofence, and its type must not be null either.
			presenter.updateGeoFence(
				geoFenceDetails!!,
				currentName,
				currentDescription,
				minVisibility,
				maxVisibility,
				geoFence!!.type!!,
				geoFence!!.icon,
				(view?.findViewById<ColorSelectorView>(R.id.colorSelector)?.currentColor),
				point,
				isFromNotification,
				prepareGroupsToUpdate()
			)
			presenter.postAnalyticsEvent("path_geofences_edit")
		} else if (geoFence == null) {
			createGeoFence(isFromNotification)
			presenter.postAnalyticsEvent("path_geofences_new")
		}
	}

	// Returns only the groups whose membership changes. For example, a group holding fence 7 that
	// is now unchecked loses 7, an unchecked-before group now checked gains 7, and groups whose
	// state is unchanged are left out.
	private fun prepareGroupsToUpdate(): List<GeoFencesGroup> {
		val preparedGroups = ArrayList<GeoFencesGroup>()
		groups?.forEach { group ->
			val containsFence = group.geoFencesIds?.any{ it == geoFence?.id } == true
			val containsItem = checkedItems.any { it == group.geoFencesGroupId }
			// Groups with a null geoFencesIds are never treated as containing the fence. If such a
			// group is checked, it is still added with its ids left null.
			if (containsFence) {
				if (!containsItem) {
					group.geoFencesIds = group.geoFencesIds?.toMutableList()?.apply {
						remove(geoFence?.id)
					}
					preparedGroups.add(group)
				}
			} else {
				if (containsItem) {
					group.geoFencesIds = group.geoFencesIds?.toMutableList()?.apply {
						add(geoFence?.id ?: -1L)
					}
					preparedGroups.add(group)
				}
			}
		}
		return preparedGroups
	}

	companion object {
		private const val ARG_GEO_FENCE = ".geo_fence"
		private const val ARG_CAN_CRUD_NOTIFICATION = ".can_crud_notification"
	}

	// Returns null for existing non-circle geofences. Otherwise it projects the overlay's centre
	// and edge screen points to coordinates and measures the radius between them.
	private fun getCircleGeoFencePoint(): GeoFencePoint? {
		if (geoFence != null && geoFence?.type != 3) {
			return null
		}
		val first = view?.findViewById<CircleGeoFence>(R.id.circleGeofence)?.centerPoint
		val second = view?.findViewById<CircleGeoFence>(R.id.circleGeofence)?.circlePoint
		if (first == null || second == null) {
			return null
		}
		// Both screen points must map to coordinates; a null projection makes the whole point
		// null.
		val firstLatLng = unitMapController.fromScreenLocation(first.x, first.y.toInt())
		val secondLatLng = unitMapController.fromScreenLocation(second.x, second.y.toInt())
		if (firstLatLng == null || secondLatLng == null) {
			return null
		}
		val firstPlace = Location("")
		firstPlace.latitude = firstLatLng.latitude
		firstPlace.longitude = firstLatLng.longitude
		val secondPlace = Location("")
		secondPlace.latitude = secondLatLng.latitude
		secondPlace.longitude = secondLatLng.longitude


		// distanceTo gives metres. For example, 250 m stays 250 for measures 0 and 3, and becomes
		// 820 after conversion and rounding for other measures.
		val radius = firstPlace.distanceTo(secondPlace)

		// Measures 0 and 3 keep metres, the others get the radius in feet
		val resultRadius = if (currentMeasure != 0 && currentMeasure != 3) {
			radius * 3.28084f
		} else {
			radius
		}
		// Longitude goes first and latitude second, matching how centerX and centerY are read as
		// longitude and latitude in the camera listener.
		return GeoFencePoint(firstLatLng.longitude, firstLatLng.latitude, resultRadius.roundToLong())
	}

	// Pads the circle overlay by the panel height, then fits the camera to the item's bounding
	// box. Any missing bound skips the camera move.
	private fun showOnMap(item: GeoFenceWithVisibleState) {
		if (geoFence == null || geoFence?.type == 3) {
			view?.findViewById<CircleGeoFence>(R.id.circleGeofence)?.let {
				it.setPadding(0, 0, 0, view!!.findViewById<ConstraintLayout>(R.id.slidingUpPanel).let { it.bottom - it.top})
			}
		}
		val minX = item.minX ?: return
		val minY = item.minY ?: return
		val maxX = item.maxX ?: return
		val maxY = item.maxY ?: return
		// Non-circle items are fitted with a fixed 36 dp margin, while circles use the overlay's
		// own minPadding.
		if (item.type != 3) {
			unitMapController.centerOn(
				minX,
				minY,
				maxX,
				maxY,
				dpToPx(36f)
			)
		} else {
			unitMapController.centerOn(
				minX,
				minY,
				maxX,
				maxY,
				view!!.findViewById<CircleGeoFence>(R.id.circleGeofence).minPadding
			)
		}
	}

	private val geofenceGroupsAdapter: GeofenceGroupAdapter = GeofenceGroupAdapter()

	// A notification save failure tells the notification screen with null and closes this screen;
	// other failures only show an error alert.
	override fun onFailure(isFromNotification: Boolean) {
		if (isFromNotification){
			geoFenceNotificationController?.geoFenceUpdated(null)
			router.popController(this)
		}else{
			(activity as MainActivity).showErrorFullScreenAlert(
				resources!!.getString(R.string.geofence_update_error)
			) {}
		}
	}

	// Stores the details for later saves and loads visibility, colour and groups into the UI.
	// color must not be null here.
	override fun detailsReady(geoFence: GeoFenceDetails) {
		geoFenceDetails = geoFence
		setMinMaxVisibility(
			geoFence.minVisibleZoom ?: 1,
			geoFence.maxVisibleZoom ?: 19,
			view?.findViewById<TitleSubtitleView>(R.id.visibilityTextView)
		)
		// The OR sets the top eight bits of the colour int, the alpha byte in Android ARGB ints,
		// before it is selected, while the circle overlay gets the stored value as is.
		view?.findViewById<ColorSelectorView>(R.id.colorSelector)
			?.selectColor(geoFence.color!! or -0x1000000)
		if (this.geoFence != null && this.geoFence?.type == 3) {
			view?.findViewById<CircleGeoFence>(R.id.circleGeofence)
				?.let {
					it.setColor(geoFence.color!!)
				}
		}
		// Groups attached to the details go through the same path as presenter-loaded groups.
		geoFence.groupsForThisGeofence?.let { showGroups(it) }
	}

	// Called with details groups and from presenter.getGroups. setData also resets checkedItems to
	// this geofence's stored membership.
	override fun showGroups(grps: List<GeoFencesGroup>) {
		this.groups = grps
		geofenceGroupsAdapter.setData(grps)
		updateGroupsItemView()
	}

	// Runs once the map child is ready. The camera position from the constructor is applied after
	// showOnMap, so it wins over fitting the geofence bounds.
	override fun onMapReady() {
		unitMapController.setMapEnable(true)
		unitMapController.setShowNavButton(true)
		unitMapController.setShowCurrentUnitAddress(false)
		// Same bottom padding as the panel layout listener, or 0 when the view is gone.
		unitMapController.setMapPadding(
			0,
			0,
			0,
			(view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.bottom ?: 0) -
				(view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.top ?: 0)
		)
		geoFence?.let { showOnMap(it) }
		mapPosition?.let { unitMapController.setCameraPosition(it) }
	}

	// Marks the screen edited only when the name actually differs from the stored one, for example
	// "A" to "A" leaves the flag as it was.
	override fun nameChanged(currentName: String) {
		setEdited(isEdited || !this.currentName.equals(currentName))
		this.currentName = currentName
		view?.findViewById<TitleSubtitleView>(R.id.nameTextView)?.setSubtitle(currentName)
	}

	// Compares against the old range before setMinMaxVisibility overwrites it.
	override fun visibilityChanged(minVisibility: Int, maxVisibility: Int) {
		setEdited(isEdited || this.minVisibility != minVisibility || this.maxVisibility != maxVisibility)
		setMinMaxVisibility(minVisibility, maxVisibility, view?.findViewById<TitleSubtitleView>(R.id.visibilityTextView))
	}

	private fun setMinMaxVisibility(
		min: Int,
		max: Int,
		visibilityTextView: TitleSubtitleView?
	) {
		minVisibility = min
		maxVisibility = max
		visibilityTextView?.setSubtitle("$min-$max")
	}

	// Called when the name editor is cancelled. A screen that still has no name closes, which ends
	// creation of a new geofence.
	override fun cancel() {
		if (currentName.isEmpty()) router.popController(this)
	}

	// Stores the text as given but shows the "none" string for blank input; this does not mark the
	// screen edited.
	override fun descriptionChanged(currentDescription: String) {
		this.currentDescription = currentDescription
		var displayingDescription = currentDescription
		if (displayingDescription.isBlank()) {
			displayingDescription = resources?.getString(R.string.none) ?: ""
		}
		view?.findViewById<TitleSubtitleView>(R.id.descriptionTextView)?.setSubtitle(
			displayingDescription
		)
		// Once the user has touched the description, camera moves stop replacing it with
		// addresses.
		this.descriptionEdited = true
	}

	// The presenter opens the visibility editor with the current range and this controller as the
	// listener.
	private fun editVisibility() {
		presenter.editVisibility(minVisibility, maxVisibility, this)
	}

	private fun editDescription() {
		router.pushController(
			RouterTransaction.with(EditDescriptionController(currentName, currentDescription, this, true))
				.pushChangeHandler(FadeChangeHandler(false))
				.popChangeHandler(FadeChangeHandler(true))
		)
	}

	private fun editName() {
		router.pushController(RouterTransaction.with(
			EditNameController(
				currentName,
				this
			)
		).pushChangeHandler(FadeChangeHandler(false))
			.popChangeHandler(FadeChangeHandler(true)))
	}

	private var previousTitle = ""

	// Inner class so it can read and replace the outer checkedItems and geoFence.
	open inner class GeofenceGroupAdapter() :
		RecyclerView.Adapter<GeofenceGroupAdapter.ViewHolder>() {
		private val items = mutableListOf<GeoFencesGroup>()
		private var shownItems = listOf<GeoFencesGroup>()

		@SuppressLint("NotifyDataSetChanged")
		fun setData(groups: List<GeoFencesGroup>) {
			val result = groups.sortedBy { it.name }
			// Groups already containing this geofence become the checked set. For a new geofence
			// the id is null, so none match.
			val addedToThis = result.filter { it -> it.geoFencesIds?.any { item -> item == geoFence?.id } == true }
			// Replaces checkedItems completely, which is why callers that want to keep a selection
			// set it again after setData.
			checkedItems = addedToThis.map { it.geoFencesGroupId }.toMutableList()
			items.clear()
			items.addAll(result)
			shownItems = result
			notifyDataSetChanged()
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
			return ViewHolder(parent._inflate(R.layout.item_with_checkbox_smaller))
		}

		override fun getItemCount() = shownItems.size

		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			holder.bind(shownItems[position])
		}

		/**
		 * Each holder finds its views with findViewById on every bind instead of caching them.
		 */
		inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
			lateinit var item: GeoFencesGroup

			init {
				v.findViewById<CheckableConstraintLayout>(R.id.checkableLayout)
					.setOnCheckableClickListener(CheckableClickListener())
			}

			/**
			 * The checkbox state comes from checkedItems, so recycled rows follow the current
			 * selection and not the state of the row they showed before.
			 */
			fun bind(item: GeoFencesGroup) {
				this.item = item
				v.findViewById<TextView>(R.id.unitNameTextView).text = item.name
				v.findViewById<CheckableConstraintLayout>(R.id.checkableLayout)
					.setChecked(checkedItems.any { it == item.geoFencesGroupId }
			)
			}

			private inner class CheckableClickListener : OnCheckableClickListener {
				override fun onCheckableClick(checkable: Checkable, isChecked: Boolean) {
					itemCheckedListener.onItemChecked(
						this@ViewHolder.adapterPosition,
						isChecked
					)
				}
			}
		}

		private val itemCheckedListener = OnItemCheckedListener()

		/**
		 * Keeps checkedItems and the toolbar counter in step with each tick. Adding does not check
		 * for duplicates, and removing drops only the first matching id.
		 */
		inner class OnItemCheckedListener {
			fun onItemChecked(position: Int, isChecked: Boolean) {
				val item = shownItems[position]
				if (isChecked) {
					checkedItems.add(item.geoFencesGroupId)
				} else {
					checkedItems.remove(item.geoFencesGroupId)
				}
				view?.findViewById<TextView>(R.id.counterTextView)?.let {
					it.visibility = if (checkedItems.isEmpty()) GONE else VISIBLE
					it.text = checkedItems.size.toString()
				}
			}

		}
	}

}
