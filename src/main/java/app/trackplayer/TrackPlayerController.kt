/*
 * Shows one unit's recorded track on a child map controller, with Compose panels below it (player,
 * legend, single event, event list) that fade in and out as the screen mode changes. onCreateView
 * injects dependencies, inflates the binding, sends the Init action and sets up every Compose
 * view. onAttach either pushes the tutorial or records a screen view, then builds the map through
 * onMapReady. The first onInfoClick triggers onTrackDataChanged, which loads unit, track, live
 * position and events from the view model and draws them on trackMapController. Modes switch only
 * through changeMode, which keeps previousMode so navigateBack can return one step, and
 * trackMapController must be set by buildTrackMap before any method that reads it.
 */
package app.trackplayer

import android.graphics.Point
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.compose.runtime.collectAsState
import app.di.AppComponent
import be.EventSubscriber
import be.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.TrackScreenView
import app.map.BaseMapController
import app.map.IdleListener
import app.map.InfoClickListener
import app.map.LocationClickListener
import app.map.PointClickListener
import app.map.ValueListener
import app.map.RefreshListener
import app.mapper.toLocationModel
import app.mapper.toPositionModel
import model.UnitModel
import app.reports.ReportSettingsUiModel
import app.track.unitparameters.UnitParameters
import app.trackevents.TrackPlayerParameters
import app.trackmap.LatLng2
import app.trackmap.MapBounds
import app.trackmap.TrackMapEventMarker
import app.trackmap.UnitMarker
import theme.SurfaceCard
import app.unitevent.cards.AllEventsScreen
import app.unitevent.cards.EventInfo
import app.unitevent.cards.getEventTextRes
import appupdate.BaseMvpView
import appupdate.Event2
import appupdate.EventListener
import appupdate.Navigator
import clustering.Cluster
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.TrackCardConfigurationDomain
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject
import online.iotplatform.iotsolution.R
import track.promo.TrackTutorialController
import ui.binding.ControllerTrackPlayerBinding
import utils.ViewUtils

/**
 * Both constructor arguments are optional; the Init action, the toolbar title, the initial card
 * state and all track loading run only when the values they need are non-null.
 */
class TrackPlayerController(
    parameters: TrackPlayerParameters? = null,
    cardConfig: TrackCardConfigurationDomain? = null
) : Controller(),
    RefreshListener,
    InfoClickListener,
    IdleListener,
    BaseMvpView {


    /**
     * One instance serves every mode switch: startModeTransition plays it on the outgoing views,
     * and setupAnimationListener replaces its single listener each time, so the end handler
     * belongs to the latest transition.
     */
    private val hideAnimation = AlphaAnimation(1.0f, 0.0f).apply {
        interpolator = AccelerateInterpolator()
        duration = 500
    }

    /**
     * Played on the incoming mode's views right after animateModeViews makes them visible, with
     * the same 500 ms length as the fade-out.
     */
    private val showAnimation = AlphaAnimation(0.0f, 1.0f).apply {
        interpolator = AccelerateInterpolator()
        duration = 500
    }

    @Inject
    lateinit var viewModel: app.trackplayer.TrackPlayerViewModel
    @Inject
    lateinit var subscriber: EventSubscriber

    @Inject
    lateinit var appNavigator: Navigator

    @Inject
    lateinit var analyticsTrackScreen: TrackScreenView

    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent
    /**
     * Resolved on every access through mainActivity, so it throws IllegalStateException whenever
     * the activity is not a MainActivity.
     */
    val mapComponent: AppComponent get() = run {
        mainActivity.getAppComponent()
    }
    private val mainActivity: MainActivity get() = run {
        activity as? MainActivity
            ?: throw java.lang.IllegalStateException("Controller is not attached to activity")
    }
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding asserts non-null, so
     * callbacks that can arrive outside that window (onMapReady, onInfoClick) check binding first.
     */
    private var binding: ControllerTrackPlayerBinding? = null
    private val trackPlayerParameters: TrackPlayerParameters? = parameters
    private val cardConfiguration: TrackCardConfigurationDomain? = cardConfig
    /**
     * currentMode is the mode whose views are on screen; previousMode is the mode before the last
     * changeMode, which navigateBack reads to return from EVENT to ALL_EVENTS.
     */
    private var currentMode = Screen.TRACK_PLAYER
    private var previousMode = Screen.TRACK_PLAYER
    /**
     * Assigned only in buildTrackMap, from the child router's tagged controller.
     */
    private lateinit var trackMapController: BaseMapController
    /**
     * Built from the loaded track's southwest and northeast corners; every refit to the whole
     * track zooms to these bounds with 36dp padding.
     */
    var trackBounds: MapBounds? = null
    /**
     * Most recent unit marker, built from either the track's first position or a live position
     * update.
     */
    var trackOverlay: UnitMarker? = null
    /**
     * Set to true when the camera is sent to the unit marker in onTrackHidden; the long press, the
     * refresh action and onIdle set it back to false. Live position updates move the camera only
     * while it is true.
     */
    var isTrackShown = false
    /**
     * Set by a tutorial event so the next onMapReady call is consumed without rebuilding the map.
     */
    private var ignoreNextMapCallback = false
    /**
     * Time of the last accepted showDefaultEvent call, used for its one-second guard; the starting
     * 0 lets the first call through.
     */
    private var lastEventTimeMillis: Long = 0
    private var unitView: UnitModel? = null
    /**
     * Makes onInfoClick start onTrackDataChanged at most once for this controller instance, even
     * if the view is recreated.
     */
    private var trackDrawn = false

    /**
     * Registered on MainActivity's navigationState between onAttach and onDetach.
     */
    private val controllerListener = object : EventListener {
        override fun onEvent(controllerEvent: Event2) {
            // Only these three tutorial events react; any other Event2 is ignored. The skip flag
            // is set even when the session is not valid.
            if (controllerEvent is TrackTutorialController.OnBack || controllerEvent is TrackTutorialController.OnSkipAllEvent || controllerEvent is TrackTutorialController.OnStartWorkEvent) {
                ignoreNextMapCallback = true
                // With a valid session, the app bar and overlay that onAttach swapped are
                // restored.
                if (viewModel.isSessionValid()) {
                    viewModel.refreshSession()
                    ViewUtils.show(getBinding().appBarLayout)
                    ViewUtils.hide(getBinding().overlay)
                }
            }
        }
    }

    /**
     * Map markers for all track events; the EVENT toolbar's back action restores them after
     * showDefaultEvent narrowed the map to one marker.
     */
    var trackEvents: List<TrackMapEventMarker> = emptyList()
    /**
     * Empty means not subscribed. The stored id lets onDestroy unsubscribe and keeps onCreateView
     * from subscribing again when the view is recreated.
     */
    private var sessionRestoredSubscription: String = ""

    override fun onAttach(view: View) {
        super.onAttach(view)
        val main = activity
        if (main is MainActivity) {
            main.navigationState.addListener(controllerListener)
        }
        // A valid session hides the app bar, shows the overlay and pushes the tutorial; otherwise
        // only the screen-view analytics is recorded.
        if(viewModel.isSessionValid()) {
            ViewUtils.hide(getBinding().appBarLayout)
            ViewUtils.show(getBinding().overlay)
            openOnboarding()
        } else {
            onPathTracksExecute(true)
        }
        // Called directly on every attach so the map is built; a pending ignoreNextMapCallback
        // makes this call, or the next one, a no-op.
        onMapReady(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Must come first: the setup below already reads viewModel, subscriber, appNavigator and
        // the analytics fields.
        mapComponent.inject(this)
        binding = ControllerTrackPlayerBinding.inflate(inflater, container, false)
        // Init is sent only when both parameters and card configuration were given.
        trackPlayerParameters?.let { parameters ->
            cardConfiguration?.let { configuration ->
                viewModel.handleUiEvent(TrackPlaybackAction.Init(parameters, configuration))
            }
        }
        setupToolbar()
        // Each ComposeView collects viewModel.state on its own, so each recomposes independently
        // when the state changes.
        getBinding().trackPlayer.setContent {
            SurfaceCard {
                TrackPlayer(viewModel.state.collectAsState(), handleUiEvent = viewModel::handleUiEvent, onTutorial = {
                    openOnboarding()
                    analyticsPostEvent.postEvent(
                        AnalyticsEvent(
                            "trackplayer_menu", "type",
                            "ONBOARDING"
                        )
                    )
                }, onLegend = {
                    changeMode(Screen.LEGEND)
                    analyticsPostEvent.postEvent(
                        AnalyticsEvent(
                            "trackplayer_menu", "type",
                            "LEGEND"
                        )
                    )
                }, onExecuteReport = {unitModel, from, to ->
                    unitModel?.let {
                        // Opens report settings for this unit over the from and to times the
                        // player passes in; nothing happens without a unit.
                        appNavigator.openReport(
                            ReportSettingsUiModel(
                                unitIds = listOf(it.id, null),
                                fromInMs = from,
                                toInMs = to
                            )
                        )
                        analyticsPostEvent.postEvent(
                            AnalyticsEvent(
                                "trackplayer_menu", "type",
                                "REPORT_FROM_MENU"
                            )
                        )
                    }
                }, onAllEvents = {
                    viewModel.loadOblaLio()
                    changeMode(Screen.ALL_EVENTS)
                    analyticsPostEvent.postEvent(
                        AnalyticsEvent(
                            "trackplayer_menu", "type",
                            "ALL_EVENTS"
                        )
                    )
                }, onEvents = {events ->
                    if(events.size > 1) {
                        // More than one event at the tapped timeline spot opens the list;
                        // otherwise the first event's card opens with only its marker left on the
                        // map.
                        viewModel.setOblaLio(events)
                        changeMode(Screen.ALL_EVENTS)
                    } else {
                        // The marker found for the event is asserted non-null, so the event must
                        // already have a marker on the map.
                        val mapController = trackMapController
                        val mapMarker = mapController.findEventMarker(events.first())
                        mapController.setTrackEvents(listOf(mapMarker!!))
                        mapController.deliverEventMarker(mapMarker)
                        viewModel.setSelectedEvent(events.first())
                        changeMode(Screen.EVENT)
                    }
                    analyticsPostEvent.postEvent(
                        AnalyticsEvent(
                            "select_track_event", "type",
                            "timeline"
                        )
                    )
                })
            }
        }
        getBinding().legend.setContent {
            SurfaceCard {
                // Reads state twice per composition: the speed colour mappings and the unit's
                // measure system, falling back to 0 when there is no unit.
                Legend(viewModel.state.collectAsState().value.trackSpeedColorMappings, viewModel.state.collectAsState().value.unit?.measureSystem?:0, onClose = {
                    navigateBack()
                })
            }
        }
        getBinding().event.setContent {
            SurfaceCard {
                EventInfo(viewModel.state.collectAsState())
            }
        }
        getBinding().allEvents.setContent {
            SurfaceCard {
                // A selection here goes through showDefaultEvent, so it shares the one-second
                // guard with taps on map markers.
                AllEventsScreen(viewModel.state.collectAsState(), navigateBack = {
                    navigateBack()
                }, onEventSelected = {showDefaultEvent(it)})
            }
        }
        setupSlidingPanel()
        if(sessionRestoredSubscription.isEmpty()) {
            // While subscribed, a restored session opens the dashboard.
            sessionRestoredSubscription = subscriber.subscribe(EventType.SESSION_RESTORED) {
                appNavigator.openDashboard()
            }
        }

        return getBinding().root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Clear is sent before the binding is dropped; the viewModel field stays, so a recreated
        // view sends Init again.
        viewModel.handleUiEvent(TrackPlaybackAction.Clear)
        binding = null
    }

    // The SESSION_RESTORED subscription lives as long as the controller does.
    override fun onDestroy() {
        super.onDestroy()
        // An empty id means nothing was subscribed, so there is nothing to remove.
        if (sessionRestoredSubscription.isNotEmpty()) subscriber.unsubscribe(sessionRestoredSubscription)
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        val main = activity
        if (main is MainActivity) {
            // Paired with addListener in onAttach, so tutorial events are only handled while
            // attached.
            main.navigationState.removeListener(controllerListener)
        }
    }

    override fun onPathTracksExecute(success: Boolean) {
        if (success) {
            // Only a successful call records the screen; the execute callback does nothing.
            analyticsTrackScreen.setScreenName("path_tracks_execute").execute { }
        }
    }

    override fun onMapReady(v: Boolean) {
        // Consumes the skip flag, so exactly one callback after a tutorial event is skipped.
        if (ignoreNextMapCallback) {
            ignoreNextMapCallback = false
        } else {
            // A callback that arrives while no view exists does not build the map.
            if (binding != null) {
                buildTrackMap()
            }
        }

    }

    /** The map's centre-on-unit button: the camera follows the unit instead of showing the whole track. */
    override fun onRefresh() = onTrackHidden()

    /** The first time the track map's camera settles, the track is drawn. */
    override fun onInfoClick() {
        // trackDrawn is set before the load starts, so later calls return at once.
        if (!trackDrawn && binding != null) {
            trackDrawn = true
            onTrackDataChanged()
        }
    }

    /**
     * Switches the map to following the unit: the centre-on-unit button hides and centre-on-track
     * shows so the user can go back to the whole track.
     */
    override fun onTrackHidden() {
        val mapController = trackMapController
        mapController.setCenterOnOneUnitVisible(false)
        mapController.setCenterOnTrackVisible(true)
        isTrackShown = true
        trackOverlay?.let { unitMarker ->
            mapController.showUnitMarker(unitMarker, false)
        }
    }

    override fun onTrackDataChanged() {
        // Initial bottom padding is the sliding panel plus the player, e.g. 300 px + 120 px = 420
        // px, so the track fits above both.
        val userPanelHeight = getBinding().slidingUpPanel.height
        val height = userPanelHeight + getBinding().trackPlayer.height
        val mapController = trackMapController
        mapController.setGesturesEnabled(true)
        mapController.setTopControlsVisible(true)
        mapController.setPadding(0, 0, 0, height)
        // onPreviewLayoutChange then keeps the padding and camera in step with the panel each time
        // its bounds change.
        getBinding().slidingUpPanel.addOnLayoutChangeListener(View.OnLayoutChangeListener { view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            onPreviewLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        })
        // Without parameters no unit, track, position or events are loaded.
        trackPlayerParameters?.let { parameters ->
            viewModel.getUnitInfo(parameters.unitId) { unit ->
                this.unitView = unit
            }
            viewModel.getTrackUseCase(parameters) { track ->
                val mapController = trackMapController
                // After loading, the whole track is in view, so only centre-on-unit is offered and
                // the own-location control is hidden.
                mapController.setCenterOnTrackVisible(false)
                mapController.setCenterOnOneUnitVisible(true)
                mapController.setMyLocationVisible(false)
                mapController.setMapGestureListener(this)
                // A long press returns to the whole-track view, the reverse of onTrackHidden; in
                // EVENT mode the centre-on-unit button stays hidden.
                mapController.setLongPressListener(object : PointClickListener { override fun onPointSelected(latitude: Double, longitude: Double, zoom: Int) {
                    if (currentMode != Screen.EVENT) {
                        trackMapController.setCenterOnOneUnitVisible(true)
                    }
                    trackMapController.setCenterOnTrackVisible(false)
                    trackBounds?.let { data -> trackMapController.zoomToRegion(data, ViewUtils.dpToPx(36F)) }
                    analyticsPostEvent.postEvent(AnalyticsEvent("track_center"))
                    isTrackShown = false
                } })
                // The four corner fields are asserted non-null; southwest and northeast become the
                // stored bounds.
                val s1 = LatLng2(track.southwestLat!!, track.southwestLon!!)
                val s2 = LatLng2(track.northeastLat!!, track.northeastLon!!)
                val bounds = MapBounds(s1, s2)
                trackBounds = bounds
                trackBounds?.let { data -> mapController.zoomToRegion(data, ViewUtils.dpToPx(36F)) }
                // The track is now a layer of the session: the map loads the session's layers, which draw its line.
                mapController.refreshGeofenceState()
                // Runs one second later on the main looper; if unitView has still not arrived,
                // neither the marker nor the route segment is drawn.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (unitView == null) return@postDelayed
                    // The unit is moved to the track's first position and its drivers cleared
                    // before the marker is built from it.
                    unitView = unitView?.let { unit ->
                        unit.copy(position = track.firstPosition?.toLocationModel(), attachedDrivers = emptyList())
                    }
                    val unitMarker = trackMapController.createUnitMarker(unitView!!, true, false)
                    if (unitMarker != null) {
                        unitMarker.selected = true
                        trackOverlay = unitMarker
                        trackMapController?.setTrackBounds(unitMarker)
                    }
                    // Both endpoint positions are asserted non-null.
                    trackMapController.drawRouteSegment(
                        track.firstPosition!!,
                        track.lastPosition!!
                    )
                }, 1000)

            }
            // A null location, an update before unitView loads, or exactly 0,0 is ignored. Only
            // both being zero is skipped, so latitude 0.0 with longitude 12.5 still moves the
            // marker.
            viewModel.getPosition {
                if(it != null && unitView != null && (it.latitude != 0.0 || it.longitude != 0.0)) {
                    unitView = unitView?.let { unit ->
                        unit.copy(position = it.toPositionModel(), attachedDrivers = emptyList())
                    }
                    val mapController = trackMapController
                    val unitMarker = mapController.createUnitMarker(unitView!!, true, false)
                    if (unitMarker != null) {
                        unitMarker.selected = true
                        trackOverlay = unitMarker
                        trackMapController?.setTrackBounds(unitMarker)
                        // The camera follows the new marker only while isTrackShown is true.
                        if(isTrackShown) {
                            trackMapController?.showUnitMarker(unitMarker, false)
                        }
                    }
                }
            }
            // Events with no marker on the map are dropped, and the filtered list replaces the
            // map's event markers.
            viewModel.getEventsOnTracks { events ->
                trackEvents = buildList {
                    events.forEach { event ->
                        trackMapController.findEventMarker(event)?.let { add(it) }
                    }
                }
                trackMapController.setTrackEvents(trackEvents)
            }
        }
    }

    override fun onIdle() {
        // When the camera goes idle both re-centre buttons are offered again, except
        // centre-on-unit in EVENT mode.
        if (currentMode != Screen.EVENT) {
            trackMapController.setCenterOnOneUnitVisible(true)
        }
        trackMapController.setCenterOnTrackVisible(true)
        isTrackShown = false
    }

    private fun getBinding(): ControllerTrackPlayerBinding {
        // Throws NullPointerException outside the onCreateView to onDestroyView window.
        return binding!!
    }

    /**
     * Also called by configureToolbar for every mode but EVENT, which restores the back action and
     * title that EVENT mode replaces.
     */
    private fun setupToolbar() {
        getBinding().toolbar.setNavigationOnClickListener { onToolbarBackClick(it) }
        if (this.trackPlayerParameters != null) {
            // Without parameters the title is left unchanged.
            val title = formatTimeRange(trackPlayerParameters)
            getBinding().toolbar.title = title
        }
    }

    /**
     * From EVENT the map markers are cleared first. Trace ALL_EVENTS → EVENT → back: previousMode
     * is ALL_EVENTS, so the list returns and previousMode is reset to TRACK_PLAYER, so the next
     * back goes to the player.
     */
    private fun navigateBack() {
        if (currentMode == Screen.EVENT) {
            trackMapController.clearMarkers()
        }
        if (previousMode == Screen.ALL_EVENTS) {
            changeMode(Screen.ALL_EVENTS)
            previousMode = Screen.TRACK_PLAYER
        } else {
            changeMode(Screen.TRACK_PLAYER)
            trackMapController.setCenterOnOneUnitVisible(true)
            trackMapController.setCenterOnTrackVisible(false)
            trackBounds?.let { bounds ->
                Handler(Looper.getMainLooper()).postDelayed({
                    trackMapController.zoomToRegion(bounds, ViewUtils.dpToPx(36F))
                }, 700)
            }
        }
    }

    /**
     * Order matters: startModeTransition reads currentMode's views before currentMode is
     * overwritten, and previousMode takes the old value before it changes.
     */
    private fun changeMode(mode: Screen) {
        startModeTransition(currentMode, mode)
        previousMode = currentMode
        animateModeViews(mode)
        currentMode = mode
    }

    private fun setupSlidingPanel() {
        getBinding().slidingUpLayout.setupHeader(getBinding().slidingUpHeader)
        // Closed height is twice the card minimum height minus 25dp, both in pixels; e.g. 160 px
        // at density 2 gives 320 − 50 = 270 px.
        getBinding().slidingUpLayout.setMinClosedHeight(
            mainActivity.resources.getDimension(R.dimen.track_card_min_height).toInt() * 2 - ViewUtils.dpToPx(25F)
        )
        // The opened state takes 0.4, i.e. 40 percent.
        getBinding().slidingUpLayout.setOpenedStatePercent(0.4F)
        // Each settled panel state is sent as SaveTrackCardState; this mapping and the one in
        // setInitialState below are inverses and must be changed together.
        getBinding().slidingUpLayout.setMerginChangeListener { offset, state ->
            val newState = when(state) {
                SlidingUpLayout.State.Closed -> TrackCardConfigurationDomain.State.COLLAPSED
                SlidingUpLayout.State.Opened -> TrackCardConfigurationDomain.State.HALF_EXPANDED
                SlidingUpLayout.State.FullyOpened -> TrackCardConfigurationDomain.State.EXPANDED
            }
            viewModel.handleUiEvent(TrackPlaybackAction.SaveTrackCardState(newState))
        }
        cardConfiguration?.let { configuration ->
            getBinding().root.post {
                getBinding().slidingUpLayout.setInitialState(
                    when(configuration.state) {
                        TrackCardConfigurationDomain.State.COLLAPSED -> SlidingUpLayout.State.Closed
                        TrackCardConfigurationDomain.State.HALF_EXPANDED -> SlidingUpLayout.State.Opened
                        TrackCardConfigurationDomain.State.EXPANDED -> SlidingUpLayout.State.FullyOpened
                    }
                )
            }
        }

        getBinding().unitParameters.setContent {
            SurfaceCard {
                UnitParameters(viewModel.state.collectAsState().value, viewModel::handleUiEvent)
            }
        }
    }

    /**
     * Reuses the child router's map controller when one exists, as after the view is recreated;
     * the tag given in setRoot and in getControllerWithTag must match.
     */
    private fun buildTrackMap() {
        val localizedControllerRouter =
            getChildRouter(getBinding().mapContainer).setPopsLastView(false)
        if (!localizedControllerRouter.hasRootController()) {
            val controller = BaseMapController(false, isTracksMap = true)
            val trackRootTransaction = RouterTransaction
                .with(controller)
                .tag("TrackMapController")
            localizedControllerRouter.setRoot(trackRootTransaction)
        }
        val trackMapController = localizedControllerRouter
            .getControllerWithTag("TrackMapController") as BaseMapController
        this.trackMapController = trackMapController
        // Reattaches the router's controllers to the newly inflated map container.
        localizedControllerRouter.rebindIfNeeded()
        // The refresh action refits the whole track like the long press but leaves the re-centre
        // buttons as they are.
        trackMapController.setRefreshAction {
            trackBounds?.let { data -> trackMapController.zoomToRegion(data, ViewUtils.dpToPx(36F)) }
            isTrackShown = false
        }
        trackMapController.setUnitActionsListener(this)
        trackMapController.setZoomMinusVisible(true)
        // This controller is registered as the map-ready listener, so the map can call onMapReady
        // as well as onAttach.
        trackMapController.setMapReadyListener(this)
        // A cluster opens the list with the events of its event markers, skipping other items; a
        // single event marker opens its card through showDefaultEvent. Every value, matched or
        // not, posts the analytics event.
        trackMapController.setEventClusterListener(object : ValueListener { override fun onValue(value: Any?) {
            if (value is Cluster<*>) {
                viewModel.setOblaLio(value.items.mapNotNull { (it as? TrackMapEventMarker)?.event })
                viewModel.handleUiEvent(TrackPlaybackAction.MapEventClicked)
                changeMode(Screen.ALL_EVENTS)
            } else if (value is TrackMapEventMarker) {
                viewModel.handleUiEvent(TrackPlaybackAction.MapEventClicked)
                showDefaultEvent(value.event)
            }
            analyticsPostEvent.postEvent(
                AnalyticsEvent(
                    "select_track_event", "track",
                    "timeline"
                )
            )
        } })
        // A map tap sends checkPoint a tolerance: the ground distance in metres that 20dp covers
        // at the tapped spot, from Location.distanceTo; e.g. 18.6 m rounds to pixelsDist 19.
        trackMapController.setMapClickListener(object : LocationClickListener { override fun onLocationClick(lat: Double, lng: Double, zoom: Int) {
            // Both screen conversions are asserted non-null.
            val point = trackMapController.toScreenPoint(lat, lng)
            val markerLocation = Location("")
            markerLocation.latitude = lat
            markerLocation.longitude = lng
            // probe point shifted 20dp to the right of the marker on screen
            val infoPanelPoint = Point(point!!.x + ViewUtils.dpToPx(20F), point.y)
            val latLngInfoPanelLatLng = trackMapController.fromScreenPoint(
                infoPanelPoint.x.toFloat(),
                infoPanelPoint.y.toFloat()
            )
            val infoPanelLatLng = Location("")
            infoPanelLatLng.latitude = latLngInfoPanelLatLng!!.latitude
            infoPanelLatLng.longitude = latLngInfoPanelLatLng.longitude
            val pixelsDist = Math.round(markerLocation.distanceTo(infoPanelLatLng))
            viewModel.checkPoint(lat, lng, zoom, pixelsDist)
        } })
        trackMapController.setControlsEnabled(true)
    }

    private fun onPreviewLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Only an actual change of the panel's bounds reacts.
        if (top != oldTop || left != oldLeft || right != oldRight || bottom != oldBottom) {
            val mapController = trackMapController
            // Padding is the panel's new height plus the player, e.g. bottom 900 − top 500 = 400,
            // plus 120 gives 520 px.
            val bottomPadding = (bottom - top) + getBinding().trackPlayer.height
            mapController.setPadding(0, 0, 0, bottomPadding)
            // The camera is refitted to what it currently shows: a visible centre-on-unit button
            // means the whole track is in view, so bounds are refit; a visible centre-on-track
            // button means the unit is followed, so the marker is re-centred.
            if (mapController.isCenterOnOneUnitShown()) {
                if (trackBounds != null) {
                    mapController.zoomToRegion(trackBounds!!, ViewUtils.dpToPx(36F))
                }
            } else if (mapController.isCenterOnTrackShown()) {
                if (trackOverlay != null) {
                    mapController.showUnitMarker(trackOverlay!!, false)
                }
            }
        }
    }

    /**
     * Captures from and to for the next fade-out end: the outgoing views are hidden only after the
     * fade, then the map's bottom padding becomes the incoming mode's height.
     */
    private fun setupAnimationListener(from: Screen, to: Screen) {
        hideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                viewsOfMode(from).forEach {
                    ViewUtils.hide(it)
                }
                trackMapController.setPadding(0, 0, 0, heightOfMode(to))
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * TRACK_PLAYER is the only mode with two views; this list and heightOfMode must cover the same
     * modes.
     */
    private fun viewsOfMode(mode: Screen): List<View> {
        return when (mode) {
            Screen.ALL_EVENTS -> listOf(getBinding().allEventsScreen)
            Screen.EVENT -> listOf(getBinding().eventsBottomSheet)
            Screen.LEGEND -> listOf(getBinding().legendBottomSheet)
            Screen.TRACK_PLAYER -> listOf(getBinding().trackPlayer, getBinding().slidingUpContainer)
        }
    }

    private fun heightOfMode(mode: Screen): Int {
        return when (mode) {
            Screen.ALL_EVENTS -> getBinding().allEventsScreen.height
            Screen.EVENT -> getBinding().eventsBottomSheet.height
            Screen.LEGEND -> getBinding().legendBottomSheet.height
            // The same sum onTrackDataChanged uses for its initial padding.
            Screen.TRACK_PLAYER -> getBinding().slidingUpPanel.height + getBinding().trackPlayer.height
        }
    }

    /**
     * The listener is set before the animation starts, so its end handler sees these two modes.
     */
    private fun startModeTransition(from: Screen, to: Screen) {
        setupAnimationListener(from, to)
        viewsOfMode(from).forEach {
            it.startAnimation(hideAnimation)
        }
    }

    /**
     * Incoming views are made visible before fading in; the toolbar switches at once, not after
     * the fade.
     */
    private fun animateModeViews(mode: Screen) {
        val views = viewsOfMode(mode)
        views.forEach {
            ViewUtils.show(it)
            it.startAnimation(showAnimation)
        }
        configureToolbar(mode)
    }

    /**
     * Every calendar and formatter uses params.serverTime's zone, so the title shows times in that
     * zone. Same day gives "date, start - end", same year gives two date-times, and different
     * years add each side's year.
     */
    private fun formatTimeRange(params: TrackPlayerParameters): String {
        val timeZone = params.serverTime.timeZone
        val startCalendar = Calendar.getInstance(timeZone)
        startCalendar.timeInMillis = params.fromInMs
        val endCalendar = Calendar.getInstance(timeZone)
        endCalendar.timeInMillis = params.toInMs

        // Follows the device's 12/24-hour setting and needs an attached MainActivity.
        val use24h = DateFormat.is24HourFormat(mainActivity)
        val timePattern = if (use24h) "HH:mm" else "hh:mm a"

        // Day of year repeats every year, so the year is compared too; a range crossing midnight
        // falls to the same-year branch.
        val sameDay = startCalendar.get(Calendar.DAY_OF_YEAR) == endCalendar.get(Calendar.DAY_OF_YEAR) &&
                startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)

        return if (sameDay) {
            val startTime = SimpleDateFormat(timePattern).apply { this.timeZone = timeZone }.format(startCalendar.time)
            val endTime = SimpleDateFormat(timePattern).apply { this.timeZone = timeZone }.format(endCalendar.time)
            val datePart = SimpleDateFormat("MMM dd").apply { this.timeZone = timeZone }.format(startCalendar.time)
            "$datePart, $startTime - $endTime"
        } else if (startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)) {
            val start = SimpleDateFormat("MMM dd, $timePattern").apply { this.timeZone = timeZone }.format(startCalendar.time)
            val end = SimpleDateFormat("MMM dd, $timePattern").apply { this.timeZone = timeZone }.format(endCalendar.time)
            "$start - $end"
        } else {
            val start = SimpleDateFormat("MMM dd, $timePattern").apply { this.timeZone = timeZone }.format(startCalendar.time)
            val end = SimpleDateFormat("MMM dd, $timePattern").apply { this.timeZone = timeZone }.format(endCalendar.time)
            val startYear = SimpleDateFormat("yyyy").apply { this.timeZone = timeZone }.format(startCalendar.time)
            val endYear = SimpleDateFormat("yyyy").apply { this.timeZone = timeZone }.format(endCalendar.time)
            "$start, $startYear - $end, $endYear"
        }
    }

    /**
     * Goes through the activity's back press rather than calling navigateBack directly.
     */
    private fun onToolbarBackClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Back from ALL_EVENTS or EVENT steps within this screen; from TRACK_PLAYER or LEGEND the
     * default Conductor handling applies.
     */
    override fun handleBack(): Boolean {
        return if (currentMode == Screen.ALL_EVENTS || currentMode == Screen.EVENT) {
            navigateBack()
            true
        } else {
            super.handleBack()
        }
    }

    /**
     * In EVENT mode the toolbar back restores all track event markers before navigateBack, and the
     * title comes from the selected event in view model state, so setSelectedEvent must run before
     * changeMode, as both callers do.
     */
    private fun configureToolbar(mode: Screen) {
        when(mode) {
            Screen.TRACK_PLAYER, Screen.ALL_EVENTS, Screen.LEGEND -> setupToolbar()
            Screen.EVENT -> {
                getBinding().toolbar.setNavigationOnClickListener {
                    trackMapController.setTrackEvents(trackEvents)
                    navigateBack()
                }
                val selected = viewModel.state.value.selectedEvent
                selected?.let { getBinding().toolbar.title = activity?.getString(getEventTextRes(selected)) }
            }
        }
    }

    /**
     * Pushed on this controller's own router, not the child map router, with fade change handlers
     * both ways.
     */
    private fun openOnboarding() {
        router.pushController(
            RouterTransaction.with(TrackTutorialController())
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Ignores calls within one second of the last accepted one, e.g. accepted at t, ignored at
     * t+800 ms, accepted at t+1200 ms. Leaves only this event's marker on the map, selects it,
     * switches to EVENT and sets the re-centre buttons as onTrackHidden does.
     */
    private fun showDefaultEvent(event: UnitEvent) {
        val currentTime = System.currentTimeMillis()
        // ignore repeated selections within one second
        if (currentTime - lastEventTimeMillis < 1000) return
        val mapController = trackMapController
        val marker = mapController.findEventMarker(event)
        mapController.setTrackEvents(listOf(marker!!))
        viewModel.setSelectedEvent(event)
        changeMode(Screen.EVENT)
        mapController.deliverEventMarker(marker)
        mapController.setCenterOnOneUnitVisible(false)
        mapController.setCenterOnTrackVisible(true)
        lastEventTimeMillis = currentTime
    }

    companion object {
        /**
         * Modes of the bottom area; each maps to its views in viewsOfMode and its height in
         * heightOfMode.
         */
        enum class Screen {
            TRACK_PLAYER, LEGEND, ALL_EVENTS, EVENT
        }
    }
}
