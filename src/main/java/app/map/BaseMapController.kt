/*
 * Hosts a map engine (a Google, Yandex or VTM controller) in a child router and drives it as the
 * presenter's TrackingView. Settings arrive through showSettings, which decides whether to rebuild
 * the engine through switchMapType. The engine's ready callback then reapplies the layer, padding,
 * traffic, geofences, the location marker and any saved camera. Unit markers go through a
 * ClusterManager and track events through a ClusterTrackManager, both built on the current engine,
 * while UnitTraceManager holds per-unit trace lines that are redrawn when units are placed or the
 * zoom crosses 13. A three-state location button, kept in the target view's tag, governs location
 * updates, the my-location marker and whether the camera follows it, and a main-looper handler
 * runs the scale-line fade and compass rotation loops.
 */
package app.map

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.config.MapFeatures
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import app.ui.messages.showMessageDialog
import com.bluelinelabs.conductor.Controller
import common.showOnMap
import layers.MapLayerValidator
import app.mapsettings.MapSettingsController
import app.traces.UnitTraceManager
import app.trackmap.EventMarkerHolder
import app.trackmap.EventType
import app.trackmap.LatLng2
import app.trackmap.MapBounds
import app.trackmap.MapCameraState
import app.trackmap.TrackMapEventMarker
import app.trackmap.UnitMarker
import app.trackplayer.TrackPlayerUiState as TrackPlayerState
import model.UnitModel
import utils.ViewUtils
import appupdate.BaseFragment
import clustering.Cluster
import clustering.ClusterIconGenerator
import clustering.ClusterIconRenderer
import clustering.ClusterManager
import clustering.ClusterTrackManager
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalberix.bravaro.domain.entities.Location
import com.jalberix.bravaro.domain.entities.Point
import com.jalberix.bravaro.domain.entities.Settings
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support.views.CatchTouchFrameLayout
import java.lang.ref.WeakReference
import kotlin.math.pow
import kotlin.math.sqrt
import map.google.GoogleMapController
import maptiles.YandexMapFragment
import online.iotplatform.iotsolution.R
import ui.binding.ControllerBaseMapBinding
import ui.vtm.VtmMapController

open class BaseMapController :
    BaseFragment<TrackingView, MapPresenter>, TrackingView {

    private lateinit var binding: ControllerBaseMapBinding
    /**
     * Created on first use; onAttach reloads it, createUnitMarker feeds it positions, and the
     * marker listeners and refreshMarkers draw its lines, only while isEnabled() is true.
     */
    private val itemManager: UnitTraceManager by lazy { UnitTraceManager(this) }
    /**
     * Weak, so messages still queued in handler do not keep a destroyed controller reachable;
     * handleMessage drops them once the reference is cleared.
     */
    private val controllerReference = WeakReference(this)
    /**
     * Message 0 drives the scale-line fade and message 1 the compass rotation; see
     * ControllerHandler.
     */
    private val handler = ControllerHandler(controllerReference)
    /** The activity's graph (BaseFragment's viewState). */
    private val activityComponent get() = viewState

    /**
     * Null before the first switchMapType and after onDestroyView, so most calls go through ?. and
     * do nothing while no engine exists.
     */
    private var mapEngine: MapView2? = null

    /**
     * Rebuilt for each new engine in switchMapType and released there and in onDestroyView.
     */
    private var clusterManager: ClusterManager<UnitMarker>? = null
    private var markerRenderer: ClusterIconRenderer<TrackMapEventMarker>? = null
    /**
     * Built with the engine in switchMapType; showTrackEvents puts the track event markers into
     * it.
     */
    private var eventClusterManager: ClusterTrackManager<TrackMapEventMarker>? = null

    /**
     * Last zoom seen by the camera listener, -1 until the first camera change; used to detect the
     * zoom crossing 13.
     */
    private var currentZoom = -1F
    /**
     * Time of the last allowed touch in ms; message 0 compares it with now to decide when to fade
     * the scale line out.
     */
    private var lastTouchTime = 0L

    /**
     * Camera saved by showSettings before a layer change, applied once by the ready callback and
     * then cleared through setPendingCamera(null).
     */
    private var cameraPositionToRestore: MapCameraState? = null

    /**
     * Copy of mapPadding taken on a layer change; the ready callback reapplies it as top and
     * bottom padding and clears it.
     */
    private var savedPadding: Pair<Int, Int>? = null

    /**
     * (top, bottom) from the last setMapPadding call; null until then, and read as (0, 0) by
     * centerOnEvent and moveToRegion.
     */
    private var mapPadding: Pair<Int, Int>? = null

    /**
     * Called from inside the engine's ready callback after zoom and layer are set, and handed out
     * by getMapReadyListener.
     */
    private var mapReadyListener: InfoClickListener? = null
    private var mapClickListener: LocationClickListener? = null
    private var extraCameraListener: CameraMoveListener? = null
    /**
     * A no-op until a screen sets one; it receives both Cluster objects and single UnitMarker
     * items, so a replacement must handle both.
     */
    private var unitClusterListener: ValueListener = object : ValueListener {
        override fun onValue(value: Any?) {}
    }
    /**
     * Same contract as unitClusterListener, for track event clusters and single
     * TrackMapEventMarker items.
     */
    private var eventClusterListener: ValueListener = object : ValueListener {
        override fun onValue(value: Any?) {}
    }

    /**
     * Run by the centerOnTrack button; a no-op until setRefreshAction.
     */
    private var refreshAction: () -> Unit = {}

    /**
     * Blue and white by default, replaced in onCreateView by the theme's primary colour and white;
     * both are used to draw trace lines.
     */
    private var accentColor: Int = Color.BLUE
    private var textColor: Int = Color.WHITE

    /**
     * The my-location marker on the current engine; null while tracking is off, before the first
     * location, or after an engine rebuild until the ready callback adds a new one.
     */
    private var locationMarker: UnitMarker? = null
    /**
     * Latest location from showLocation; kept across engine rebuilds so the ready callback can
     * place the marker again.
     */
    private var lastLocation: Location? = null
    private var addressVisible = false
    private var clusteringEnabled = false
    private var useIcon = false
    private var useUnitName = false
    private var useDriverName = false
    private var useGoogleTraffic = false
    /**
     * True makes the next showSettings rebuild the engine; it is set on view creation, on attach
     * and by resetMap, and cleared at the end of every showSettings.
     */
    private var needsRefresh = true
    /**
     * True until the first settings rebuild; switchLayer receives it as its reverse argument, read
     * when the ready callback runs.
     */
    private var firstLoad = true
    /**
     * Set while an event route is shown; traffic is kept off while it is true.
     */
    private var isLoading = false
    private var isSimpleMap = false
    private var touchEnabled = true
    private var mapReady = false
    private var geofencesShown = false
    /**
     * These three flags are fixed per instance and saved in args, so the Bundle constructor
     * restores them.
     */
    private val isNotificationsMap: Boolean
    private val isGeofenceMap: Boolean
    private val isTracksMap: Boolean

    /**
     * The zoom button setting from showSettings; zoomControlHidden can still hide the control
     * while this is true.
     */
    private var zoomControlEnabled = false
    private var topControlsVisible = false
    private var bearingEnabled = true
    private var compassVisible = true
    private var zoomControlHidden = false
    private var userId = 0L
    private var sessionId = ""
    private var baseUrl = ""
    private var unitTraceEnabled = false
    /**
     * Validated layer id of the current engine, -1 until the first rebuild, so the first settings
     * with any other layer count as a layer change.
     */
    private var currentMapLayer: Int = -1

    private var unitActionsListener: RefreshListener? = null

    private var followStateListener: VisibilityListener? = null

    private var mapGestureListener: IdleListener? = null
    private var clusterRenderer: ClusterIconGenerator<UnitMarker>? = null

    /**
     * Given to each engine as its zoom change listener: it reclusters units and cancels pending
     * event clustering jobs.
     */
    private var zoomChangeListener: ReadyListener = object : ReadyListener {
        override fun onReady() {
            clusterManager?.scheduleClustering()
            eventClusterManager?.cancelClusterJobs()
        }
    }

    /**
     * Default long-press handler, replaceable through setLongPressListener; on a tracks map a long
     * press does nothing.
     */
    private var pointListener: PointClickListener? = object : PointClickListener {
        override fun onPointSelected(lat: Double, lng: Double, format: Int) {
            if (!isTracksMap) {
                presenter.zoomAt(lat, lng, format)
            }
        }
    }

    /**
     * The flags also go into args so that the Bundle constructor gets the same values when the
     * controller is recreated from its saved args.
     */
    constructor(isNotificationsMap: Boolean, isGeofenceMap: Boolean = false, isTracksMap: Boolean = false) : super() {
        this.isNotificationsMap = isNotificationsMap
        this.isGeofenceMap = isGeofenceMap
        this.isTracksMap = isTracksMap

        args.putBoolean("isNotificationsMap", isNotificationsMap)
        args.putBoolean("isGeofenceMap", isGeofenceMap)
        args.putBoolean("isTracksMap", isTracksMap)
    }

    /**
     * Missing keys read as false.
     */
    constructor(args: Bundle) : super(args) {
        this.isNotificationsMap = args.getBoolean("isNotificationsMap")
        this.isGeofenceMap = args.getBoolean("isGeofenceMap")
        this.isTracksMap = args.getBoolean("isTracksMap")
    }

    /**
     * Inflates the layout and wires the buttons and the touch listener; no engine is created here,
     * which waits for showSettings, so needsRefresh is set true.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup, bundle: Bundle?
    ): View {
        binding = ControllerBaseMapBinding.inflate(inflater, container, false)

        firstLoad = true
        binding.zoomMinus.setOnClickListener { onZoomMinusClick(it) }
        binding.zoomPlus.setOnClickListener { onZoomPlusClick(it) }
        // Returns false, so the map underneath still receives every touch; this listener only
        // observes.
        binding.container.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, ev: MotionEvent): Boolean {
                // While touch is allowed, each touch records its time and either redraws a visible
                // scale line or starts the fade-in loop with message 0 after 200 ms.
                if (isTouchAllowed()) {
                    lastTouchTime = System.currentTimeMillis()
                    if (binding.scaleLine.visibility == View.VISIBLE) {
                        binding.scaleLine.invalidate()
                    } else {
                        handler.sendEmptyMessageDelayed(0, 200L)
                    }
                }
                // Each touch also checks the bearing: a turned map gets the compass rotated to
                // match, or, with bearing disabled, is turned back to north.
                mapEngine?.let { engine ->
                    engine.getCameraPosition()?.let { state ->
                        if (state.bearing != 0F) {
                            if (bearingEnabled) animateCompass(state) else engine.setBearing(0F)
                        }
                    }
                }
                // The touch goes on to the map below.
                return false
            }
        })
        // The compass starts hidden; animateCompass shows it and stopDirectionUpdates hides it
        // again.
        binding.compassImageView.hide()
        binding.compassImageView.setOnClickListener { onRecenterClick(it) }
        // The button starts DISABLED; its tag is where the tracking state lives for every method
        // below.
        binding.targetImageView.tag = LocationButtonState.DISABLED
        binding.targetImageView.setOnClickListener { onLocationButtonClick(it) }
        binding.mapLayersButton.setOnClickListener { onSettingsClick(it) }

        // Companion field holding the id of the controller whose view was created last.
        BaseMapController.instanceId = getInstanceId()
        needsRefresh = true

        activity?.let {
            accentColor = ContextCompat.getColor(it, R.color.colorPrimary)
            textColor = ContextCompat.getColor(it, R.color.white)
        }

        binding.centerOnOneUnit.setOnClickListener { onUnitListClick(it) }
        binding.centerOnMultipleUnits.setOnClickListener { onUnitSheetClick(it) }
        binding.centerOnTrack.setOnClickListener { onRefreshClick(it) }

        return binding.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 115 matches the request code used in requestLocationPermission; a denial leaves the
        // button DISABLED.
        if (requestCode == 115 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableLocationTracking()
        }
    }

    /**
     * With permission already granted, tracking starts at once; otherwise it starts in
     * onRequestPermissionsResult once granted.
     */
    private fun requestLocationPermission() {
        activity?.let { ctx ->
            if (ContextCompat.checkSelfPermission(
                    ctx,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    115
                )
            } else {
                enableLocationTracking()
            }
        }
    }

    /**
     * Starts location updates and tells [followStateListener] that tracking is on
     */
    private fun enableLocationTracking() {
        presenter.startLocationUpdates()
        presenter.requestLocation()
        followStateListener?.onVisibilityChanged(true)
    }

    /**
     * Puts the engine for mapType in the child router under the tag "GOOGLE_MAP", which is used
     * for every type, reusing the existing controller only if it has the same class and its view
     * is attached. It then rewires every listener and rebuilds both cluster managers on that
     * engine. It ends with mapEngine!!, so it assumes a view and an application context exist.
     */
    fun switchMapType(
        mapType: MapType,
        mapLayer: Int
    ) {
        // The old engine's units go with it; a tracks map keeps its units.
        if (!isTracksMap) {
            presenter.resetUnits()
        }
        // The old engine is dropped and the unit cluster manager released before new ones are
        // built at the end of this method.
        mapEngine = null
        clusterManager?.release()
        clusterManager = null
        val childRouter = getChildRouter(binding.map)
        if (!childRouter.hasRootController()) {
            val controller = when (mapType) {
                MapType.MAP_GOOGLE -> GoogleMapController()
                MapType.MAP_YANDEX -> YandexMapFragment()
                MapType.MAP_VTM -> VtmMapController()
            }
            mapEngine = controller
            childRouter.setRoot(
                RouterTransaction.with(controller).tag(
                    "GOOGLE_MAP"
                )
            )
        } else {
            // The root is reused only when it is the same engine class; any other class gives null
            // and leads to a new root below.
            val controller = when (mapType) {
                MapType.MAP_GOOGLE -> if (childRouter.getControllerWithTag("GOOGLE_MAP") is GoogleMapController) {
                    childRouter.getControllerWithTag("GOOGLE_MAP") as GoogleMapController
                } else {
                    null
                }
                MapType.MAP_YANDEX -> if (childRouter.getControllerWithTag("GOOGLE_MAP") is YandexMapFragment) {
                    childRouter.getControllerWithTag("GOOGLE_MAP") as YandexMapFragment
                } else {
                    null
                }
                MapType.MAP_VTM -> if (childRouter.getControllerWithTag("GOOGLE_MAP") is VtmMapController) {
                    childRouter.getControllerWithTag("GOOGLE_MAP") as VtmMapController
                } else {
                    null
                }
            }
            mapEngine = controller
            // A controller whose view has no parent is not on screen, so a fresh engine replaces
            // it.
            val mapLayerView = controller?.view?.parent
            if (mapLayerView == null) {
                val engine = when (mapType) {
                    MapType.MAP_GOOGLE -> GoogleMapController()
                    MapType.MAP_YANDEX -> YandexMapFragment()
                    MapType.MAP_VTM -> VtmMapController()
                }
                mapEngine = engine
                childRouter.setRoot(
                    RouterTransaction.with(engine).tag(
                        "GOOGLE_MAP"
                    )
                )
            } else {
                // The existing map view is still attached, so only re-run its map-ready callback
                view!!.postDelayed({ mapEngine?.getMapReadyListener()?.onInfoClick() }, 10L)
            }
        }
        // From here mapEngine is the engine chosen above; name settings are reapplied to it from
        // the stored flags.
        binding.scaleLine.setMap(mapEngine!!)
        mapEngine!!.setShowUnitName(useUnitName)
        mapEngine!!.setShowDriverName(useDriverName)
        // Runs each time the map becomes ready. It reapplies layer, padding, traffic, geofences
        // and the location marker, then restores a pending camera position once and clears it.
        mapEngine!!.setMapReadyListener(object : InfoClickListener {
            override fun onInfoClick() {
                setMapReady(true)
                // Zoom 3 with the layer's maximum zoom is set first, then the layer; switchLayer
                // reads firstLoad as it stands when this callback runs.
                setZoomLevel(3, TileUrlProvider.getMaxZoomFor(TileUrlProvider.getLayer(mapLayer)))
                switchLayer(TileUrlProvider.getLayer(mapLayer), firstLoad)
                mapReadyListener?.onInfoClick()
                // Padding saved by showSettings before a layer change comes back as top and bottom
                // and is then forgotten.
                if (savedPadding != null) {
                    setMapPadding(0, savedPadding!!.first, 0, savedPadding!!.second, false)
                    savedPadding = null
                }
                mapEngine?.setTrafficEnabled(useGoogleTraffic && !isLoading)
                // A tracks map keeps the session's layer, which holds its track, as showSettings does.
                if (!geofencesShown && !isSimpleMap && !isTracksMap) {
                    mapEngine?.clearGeofences()
                } else {
                    refreshGeofences(sessionId, geofencesShown)
                }
                // A marker left from the previous engine is removed and the field cleared, so a
                // fresh one can be added below.
                if (unitMarkerPending() != null && mapEngine != null) {
                    mapEngine?.removeMarker(unitMarkerPending()!!)
                    setLocationMarker(null)
                }
                // The marker is rebuilt only while the button is not DISABLED and a location is
                // known; an exception is printed and the rest of the callback still runs.
                if (isLocationEnabled()) {
                    try {
                        if (lastLocation != null && mapEngine != null) {
                            val bitmap = ViewUtils.loadBitmap(
                                applicationContext!!,
                                R.drawable.ic_me_map
                            )
                            setLocationMarker(mapEngine?.addLocationMarker(lastLocation!!, bitmap))
                            // In following state the camera follows the new marker and busy is
                            // cleared; otherwise the marker is only moved to the last location.
                            if (view != null && binding.targetImageView.tag == LocationButtonState.TRACKING_AND_FOLLOWING) {
                                mapEngine?.followMarker(locationMarker!!, true)
                                setMapBusy(false)
                            } else {
                                setLocationMarker(mapEngine?.updateLocationMarker(
                                    locationMarker!!,
                                    lastLocation!!
                                ))
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Applied last, after any follow step in this callback, and only once.
                if (cameraPositionToRestore != null) {
                    mapEngine?.setCameraPosition(cameraPositionToRestore!!)
                    setPendingCamera(null)
                }
            }
        })
        // The engine gets the listener objects held now; the setters below only change fields, so
        // a new listener reaches the engine with the next switchMapType, while the cluster click
        // listeners further down read their fields at click time.
        mapEngine!!.setUnitClusterListener(unitClusterListener)
        mapEngine!!.setZoomChangeListener(zoomChangeListener)
        mapEngine!!.setMapClickListener(mapClickListener)
        mapEngine!!.setLongPressListener(pointListener)
        mapEngine!!.setMapGestureListener(mapGestureListener)
        mapEngine!!.setCameraChangeListener(object : CameraMoveListener {
            // f1 is used as the zoom level: it enables or disables the zoom buttons at the
            // engine's limits and detects the zoom crossing 13.
            override fun onCameraChanged(d1: Double, d2: Double, f1: Float, f2: Float) {
                extraCameraListener?.onCameraChanged(d1, d2, f1, f2)
                if (mapEngine == null) {
                    return
                }
                setZoomButtonEnabled(binding.zoomPlus, f1 < mapEngine!!.getMaxZoom())
                setZoomButtonEnabled(binding.zoomMinus, f1 > mapEngine!!.getMinZoom())
                if (binding.scaleLine.visibility == View.VISIBLE) {
                    binding.scaleLine.invalidate()
                }
                // While following, checks whether the my-location marker is still near the screen
                // centre; once it leaves that area, the button drops to background tracking, so
                // later location updates no longer move the camera.
                if (lastLocation != null && binding.targetImageView.tag as LocationButtonState == LocationButtonState.TRACKING_AND_FOLLOWING && locationMarker != null) {
                    val imageRect =
                        mapEngine?.toScreenPoint(locationMarker!!.latitude, locationMarker!!.longitude)!!
                    val region = mapEngine?.getVisibleRegion()!!
                    val southWest =
                        mapEngine?.toScreenPoint(region.southwest.latitude, region.southwest.longitude)!!
                    val northEast =
                        mapEngine?.toScreenPoint(region.northeast.latitude, region.northeast.longitude)!!
                    // Screen rectangle of the visible region, with left and bottom taken from the
                    // south-west corner and right and top from the north-east corner.
                    val rect = RectF(
                        southWest.x.toFloat(),
                        northEast.y.toFloat(),
                        northEast.x.toFloat(),
                        southWest.y.toFloat()
                    )
                    val excessWidthFactor = 0.3f
                    val excessHeightFactor = 0.3f
                    val excessWidth = rect.width() * excessWidthFactor
                    val excessHeight = rect.height() * excessHeightFactor
                    // Keeps a centred box of 30% of the width and height: for a 1000 px wide view
                    // each side moves in by (1000 - 300) / 2 = 350 px.
                    val newRect = RectF(
                        rect.left + ((rect.width() - excessWidth) / 2),
                        rect.top + ((rect.height() - excessHeight) / 2),
                        rect.right - (((rect.width() - excessWidth) / 2)),
                        rect.bottom - (((rect.height() - excessHeight) / 2))
                    )
                    // The box is turned by the camera bearing around its centre; mapRect replaces
                    // it with the bounding box of the turned box, and the marker's screen point is
                    // tested against that.
                    val matrix = Matrix()
                    matrix.setRotate(
                        mapEngine!!.getCameraPosition()!!.bearing,
                        (newRect.centerX()),
                        (newRect.centerY())
                    )
                    matrix.mapRect(newRect)
                    val isInside = newRect.contains(
                        imageRect.x.toFloat(),
                        imageRect.y.toFloat()
                    )
                    if (!isInside) {
                        binding.targetImageView.setImageResource(R.drawable.ic_btn_location)
                        binding.targetImageView.tag =
                            LocationButtonState.TRACKING_AT_BACKGROUND
                    }
                }
                // Traces are redrawn only when the zoom moves across 13: 12.5 to 13.2 or 13.5 to
                // 12.8 redraws, 10 to 12 does not, and from the initial -1 only a first zoom of 13
                // or more redraws.
                if (currentZoom != f1) {
                    if ((currentZoom >= 13F && f1 <= 13F) || (currentZoom <= 13F && f1 >= 13F)) {
                        refreshMarkers()
                    }
                    currentZoom = f1
                }
            }
        })
        // Each placed unit marker gets its trace line removed and drawn again, except on tracks
        // maps.
        mapEngine!!.setMarkerPlacedListener(object : UnitSelectListener {
            override fun onUnitSelect(unitMarker: UnitMarker) {
                if (itemManager.isEnabled() && !isTracksMap) {
                    itemManager.getLine(unitMarker.id)?.let {
                        mapEngine?.removeTraceLine(it)
                        mapEngine?.drawTraceLine(
                            it,
                            accentColor,
                            textColor
                        )
                    }
                }
            }
        })
        // A removed unit marker takes its trace line with it.
        mapEngine!!.setMarkerRemovedListener(object : UnitClickListener {
            override fun onUnitClick(unitMarker: UnitMarker) {
                if (itemManager.isEnabled()) {
                    val item = itemManager.getLine(unitMarker.id)
                    if (item != null) mapEngine?.removeTraceLine(item)
                }
            }
        })
        // New cluster objects are tied to this engine; setIconEnabled later reaches
        // clusterRenderer, and showSettings applies the clustering flag after this method returns.
        clusterRenderer = ClusterIconGenerator(applicationContext!!)
        clusterManager = ClusterManager(mapEngine!!)
        clusterManager?.setIconGenerator(clusterRenderer!!)
        // Clusters and single items both go to unitClusterListener.
        clusterManager?.setClusterListener(object : ClusterManager.ClusterListener<UnitMarker> {
            override fun onClusterClick(cluster: Cluster<UnitMarker>): Boolean {
                unitClusterListener.onValue(cluster)
                return true
            }

            override fun onClusterItemClick(item: UnitMarker): Boolean {
                unitClusterListener.onValue(item)
                return true
            }
        })
        // The event side mirrors the unit side: its own renderer, and clicks forwarded to
        // eventClusterListener.
        markerRenderer = ClusterIconRenderer(applicationContext!!)
        eventClusterManager = ClusterTrackManager(mapEngine!!)
        eventClusterManager?.setIconGenerator(markerRenderer!!)
        eventClusterManager?.setClickListener(object :
            ClusterTrackManager.ClusterClickListener<TrackMapEventMarker> {
            override fun onClusterClick(cluster: Cluster<TrackMapEventMarker>): Boolean {
                eventClusterListener.onValue(cluster)
                return true
            }

            override fun onClusterItemClick(item: TrackMapEventMarker): Boolean {
                eventClusterListener.onValue(item)
                return true
            }
        })
    }

    /**
     * Passes the baseUrl, sessionId and userId stored by showSettings, which sets them before it
     * calls switchMapType.
     */
    fun switchLayer(tileUrlProvider: MapLayerValidator, reverse: Boolean) {
        mapEngine?.setMapLayer(
            tileUrlProvider,
            baseUrl,
            sessionId,
            userId,
            reverse
        )
    }

    fun setMapReady(z: Boolean) {
        mapReady = z
    }

    fun isMapReady(): Boolean {
        return mapReady
    }

    /**
     * i, i2, i3 and i4 are left, top, right and bottom: they become the bottom controls' margins
     * and the engine's padding, and (top, bottom) is kept in mapPadding. With no view or engine,
     * nothing happens. The zoom control hides when the bottom padding reaches the height left
     * above the zoom and top controls: view 1600, zoom control 200 and top controls 100 give 1300,
     * so bottom 1400 hides it and 1000 shows it unless it is disabled or hidden.
     */
    fun setMapPadding(i: Int, i2: Int, i3: Int, i4: Int, animate: Boolean = false) {
        if ((view == null) || (mapEngine == null)) return

        val mapHeight = view!!.height - binding.zoomControl.height
        val limitBoundary = mapHeight - binding.topControls.height

        val params = binding.bottomControls.layoutParams as FrameLayout.LayoutParams
        params.setMargins(i, i2, i3, i4)

        if (i4 < limitBoundary) {
            if (zoomControlEnabled && !zoomControlHidden) {
                ViewUtils.show(binding.zoomControl)
            }
        } else {
            ViewUtils.hide(binding.zoomControl)
        }

        mapEngine?.setMapPadding(i, i2, i3, i4, animate)

        view?.requestLayout()

        mapPadding = Pair(i2, i4)
    }

    /**
     * Rotation is 360 minus the bearing with zero duration, so a bearing of 30 turns the compass
     * to 330 at once; nothing happens with no view or while the compass is turned off.
     */
    private fun animateCompass(e: MapCameraState) {
        if (view == null || !compassVisible) return
        binding.compassImageView.show()
        ViewCompat.animate(binding.compassImageView)
            .rotation(360 - e.bearing)
            .withLayer()
            .setDuration(0L)
            .setInterpolator(LinearInterpolator())
            .start()
    }

    /**
     * Geofences are loaded only when shown, but the engine's geofence source is updated with
     * baseUrl and sessionId either way.
     */
    private fun refreshGeofences(
        sessionId: String,
        showGeofences: Boolean
    ) {
        if (showGeofences) {
            presenter.loadGeofences()
        }
        mapEngine?.updateGeofences(baseUrl, sessionId)
    }

    /**
     * Hides the compass and cancels the pending message 1, which ends the rotation loop.
     */
    private fun stopDirectionUpdates() {
        if (view == null) return
        binding.compassImageView.hide()
        handler.removeMessages(1)
    }

    /**
     * A 700 ms alpha fade; visibility changes only when the animation ends, and not at all if the
     * view is gone by then.
     */
    private fun fadeScaleLine(fadeIn: Boolean) {
        if (view == null) return
        binding.scaleLine.animate()?.setDuration(700L)
            ?.alpha(if (fadeIn) 1F else 0F)?.setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (view == null) return
                        binding.scaleLine.visibility =
                            if (fadeIn) View.VISIBLE else View.INVISIBLE
                    }
                }
            )
    }

    /**
     * Colour and enabled state change together, so a disabled button both takes the disabled
     * colour and ignores taps; with no activity nothing changes.
     */
    private fun setZoomButtonEnabled(button: ImageButton, enabled: Boolean) {
        val context = activity ?: return
        button.setColorFilter(
            ContextCompat.getColor(
                context,
                if (enabled) R.color.icon_default else R.color.icon_disabled
            ),
            PorterDuff.Mode.SRC_IN
        )
        button.isEnabled = enabled
    }

    /**
     * which is the row tapped in the dialog from zoomToPoint: 0 sends the current camera, 1 sends
     * the pressed point and zoom; other values do nothing.
     */
    private fun onLongTapItemSelected(
        lat: Double,
        lng: Double,
        zoom: Int,
        which: Int
    ) {
        when (which) {
            0 -> {
                presenter.onCameraPositionSelected(mapEngine?.getCameraPosition(), isSimpleMap)
            }

            1 -> {
                presenter.onLongTapPoint(lat, lng, zoom)
            }
        }
    }

    /**
     * The first location after tracking starts creates the marker, switches the button to
     * following, follows the marker and clears busy. Later locations move the marker and follow
     * only in following state, passing stateFlag (false from showLocation, true from a button
     * tap). Exceptions are printed and swallowed.
     */
    private fun updateMyLocationMarker(stateFlag: Boolean = true) {
        try {
            if (lastLocation != null && mapEngine != null) {
                if (locationMarker == null) {
                    binding.targetImageView.tag = LocationButtonState.TRACKING_AND_FOLLOWING
                    binding.targetImageView
                        .setImageResource(R.drawable.ic_btn_near_me)
                    val bitmap = ViewUtils.loadBitmap(
                        applicationContext!!, R.drawable.ic_me_map
                    )
                    locationMarker = mapEngine?.addLocationMarker(lastLocation!!, bitmap)
                    mapEngine?.followMarker(locationMarker!!, true)
                    isLoading = false
                } else {
                    locationMarker = mapEngine!!.updateLocationMarker(
                        locationMarker!!,
                        lastLocation!!
                    )
                    if (binding.targetImageView.tag != null
                        && binding.targetImageView.tag is LocationButtonState
                        && binding.targetImageView.tag == LocationButtonState.TRACKING_AND_FOLLOWING
                    ) {
                        mapEngine?.followMarker(
                            locationMarker!!,
                            stateFlag
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Redraws the unit trace lines when clustering is off or the cluster manager holds items
     */
    private fun refreshMarkers() {
        if (isTracksMap) return

        // Runs when there is no cluster manager or when it holds items; an empty manager skips the
        // redraw.
        if (clusterManager == null || clusterManager!!.getItemCount() != 0) {
            if (!itemManager.isEnabled() || isTracksMap) return
            for (item in itemManager
                .getLines()) {
                mapEngine?.removeTraceLine(item)
                mapEngine?.drawTraceLine(
                    item,
                    accentColor,
                    textColor
                )
            }
        }
    }

    /**
     * Checks whether the `location` button has a [LocationButtonState] tag other than [LocationButtonState.DISABLED]
     * @return true if location tracking is on
     */
    private fun isLocationEnabled(): Boolean {
        // With no view the tag cannot be read, and tracking counts as off.
        var enabled = false
        if (view != null) {
            val tag = binding
                .targetImageView.tag
            enabled = (tag is LocationButtonState
                    && tag != LocationButtonState.DISABLED)
        }
        return enabled
    }

    private fun onZoomMinusClick(it: View) {
        mapEngine?.zoomOut()
    }

    private fun onZoomPlusClick(it: View) {
        mapEngine?.zoomIn()
    }

    /**
     * Turns the map to north and starts message 1, which keeps rotating the compass every 10 ms
     * until the bearing reads 0, then hides it.
     */
    private fun onRecenterClick(it: View) {
        if (mapEngine?.getCameraPosition() != null) {
            mapEngine?.setBearing(0F)
        }
        handler.sendEmptyMessage(1)
    }

    /**
     * Stops the scale-line loop and fades the line out, then acts on the state's ordinal: DISABLED
     * (0) asks for permission, following (1) turns tracking off, and background (2) goes back to
     * following and recentres. A missing tag gives -1 and nothing happens.
     */
    private fun onLocationButtonClick(it: View) {
        handler.removeMessages(0)
        fadeScaleLine(false)
        val fab = it as FloatingActionButton
        val tag = fab.tag
        val state = tag as? LocationButtonState
        when (state?.ordinal ?: -1) {
            0 -> requestLocationPermission()
            1 -> {
                hideControlsForLocation()
                followStateListener?.onVisibilityChanged(false)
            }

            2 -> {
                fab.tag = LocationButtonState.TRACKING_AND_FOLLOWING
                fab.setImageResource(R.drawable.ic_btn_near_me)
                updateMyLocationMarker()
            }
        }
    }

    /**
     * Stops tracking fully: DISABLED state, no updates and no marker; the marker field is kept if
     * no engine exists to remove it from.
     */
    fun hideControlsForLocation() {
        binding.targetImageView.tag = LocationButtonState.DISABLED
        binding.targetImageView.setImageResource(R.drawable.ic_btn_near_line)
        presenter.stopLocationUpdates()
        if (locationMarker != null) {
            if (mapEngine != null) {
                mapEngine?.removeMarker(locationMarker!!)
                locationMarker = null
            }
        }
    }

    /**
     * Pushes the map settings onto the grandparent's router when there is one, else onto the
     * parent's, fading both ways; with no parent nothing is pushed.
     */
    private fun onSettingsClick(it: View) {
        val controller = parentController?.parentController ?: parentController
        val router = controller?.router
        router?.pushController(
            RouterTransaction.with(MapSettingsController(true))
                .pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler(false))
                .popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler(true))
        )
    }

    /**
     * Both unit buttons call the same listener.
     */
    private fun onUnitListClick(it: View) {
        unitActionsListener?.onRefresh()
    }

    private fun onUnitSheetClick(it: View) {
        unitActionsListener?.onRefresh()
    }

    private fun onRefreshClick(it: View) {
        refreshAction()
    }

    fun deliverEventMarker(
        eventMarker: TrackMapEventMarker
    ) {
        mapEngine?.showTrackEventMarker(eventMarker)
    }

    fun refreshGeofenceState() {
        mapEngine?.refreshLayers(
            baseUrl,
            sessionId
        )
    }

    fun unitMarkerPending(): UnitMarker? {
        return locationMarker
    }

    fun setMyLocationVisible(visible: Boolean) {
        binding.targetImageView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun getPlayerState(): TrackPlayerState {
        return activityComponent.trackPlayerState()
    }

    /**
     * Only the flag changes; traffic picks it up at the next ready callback or traffic change.
     */
    fun setMapBusy(busy: Boolean) {
        isLoading = busy
    }

    /**
     * A unit without a position gives null and is not recorded; otherwise its point goes into the
     * trace (except on tracks maps), even when no engine exists to make the marker.
     */
    fun createUnitMarker(
        unitModel: UnitModel,
        selected: Boolean = false,
        icon: Boolean = true
    ): UnitMarker? {
        val pos = unitModel.position ?: return null

        if (!isTracksMap) itemManager.addPoint(unitModel.id, pos.latitude, pos.longitude)

        return mapEngine?.createUnitMarker(unitModel, selected)
    }

    /**
     * Traffic stays off while busy; the stored value is reapplied when the map becomes ready or an
     * event marker is removed.
     */
    fun setGoogleTrafficEnabled(y0: Boolean) {
        useGoogleTraffic = y0
        mapEngine?.setTrafficEnabled(y0 && !isLoading)
    }

    /**
     * Attaching marks the map for a rebuild and resumes location updates if the button is not
     * DISABLED; detaching stops updates but keeps the button state, so tracking resumes on the
     * next attach.
     */
    override fun setMapActive(z: Boolean) {
        if (z) {
            needsRefresh = true
            presenter?.attachMap(
                isNotificationsMap,
                isGeofenceMap
            )
            if (isLocationEnabled()) {
                presenter.startLocationUpdates()
                presenter.requestLocation()
            }

        } else {
            presenter.detachMap()
            presenter.stopLocationUpdates()
        }
    }

    fun clearMarkers() {
        mapEngine?.clearMarkers()
    }

    fun setDriverNameEnabled(x0: Boolean) {
        useDriverName = x0
        mapEngine?.setShowDriverName(x0)
    }

    /**
     * Leaves following state so the camera may move to the event, then skips centring when half
     * the free height (view height minus top and bottom padding) is at most twice
     * center_on_map_padding. For example, view 1600 and padding (100, 1200) leave 300, half is
     * 150, and an 80 px dimension gives a limit of 160, so nothing moves.
     */
    fun centerOnEvent(event: EventMarkerHolder) {
        if (lastLocation != null && binding.targetImageView.tag as LocationButtonState
                == LocationButtonState.TRACKING_AND_FOLLOWING && locationMarker != null
        ) {
            binding.targetImageView.setImageResource(R.drawable.ic_btn_location)
            binding.targetImageView.tag = LocationButtonState.TRACKING_AT_BACKGROUND
        }

        val mapHeight = view!!.height - (mapPadding ?: Pair(0, 0)).first

        val mapVisibleSpace = mapHeight - (mapPadding ?: Pair(0, 0)).second
        val padding = (mapVisibleSpace / 2)

        val minEventPadding = resources!!.getDimension(R.dimen.center_on_map_padding).toInt() * 2

        if (padding <= minEventPadding) {
            return
        }
        mapEngine?.centerOnEvent(event)
    }

    /** Stops the camera following the user's location (tracking goes on in the background). */
    fun resetMapPosition() {
        if (view != null && binding.targetImageView.tag == LocationButtonState.TRACKING_AND_FOLLOWING) {
            binding.targetImageView.setImageResource(R.drawable.ic_btn_location)
            binding.targetImageView.tag = LocationButtonState.TRACKING_AT_BACKGROUND
        }
    }

    /**
     * Reaches clusterRenderer only when one exists; showSettings calls this after switchMapType
     * has built it.
     */
    fun setIconEnabled(v0: Boolean) {
        useIcon = v0
        clusterRenderer?.setUseNetworkIcons(v0)
    }

    /**
     * Points missing any coordinate are ignored. A segment under 2 dp on screen is flagged as
     * short: at 3 px per dp the limit is 6 px, so ends 5 px apart count as short.
     */
    fun drawRouteSegment(
        p1: Point,
        p2: Point
    ) {
        if (p1.latitude == null || p1.longitude == null
                || p2.latitude == null || p2.longitude == null
        ) {
            return
        }

        mapEngine?.let { map ->
            val start = map.toScreenPoint(
                    p1.latitude!!,
                    p1.longitude!!
            )!!
            val end =
                    map.toScreenPoint(p2.latitude!!, p2.longitude!!)!!
            val isShort = sqrt((start.x.toDouble() - end.x).pow(2.0) + (start.y.toDouble() - end.y).pow(2.0)) < ViewUtils.dp(2f)
            map.drawRouteSegment(
                LatLng2(p1.latitude!!, p1.longitude!!),
                LatLng2(p2.latitude!!, p2.longitude!!),
                isShort
            )
        }
    }

    fun setUnitNameEnabled(w0: Boolean) {
        useUnitName = w0
        mapEngine?.setShowUnitName(w0)
    }

    fun getExtraCameraListener(): CameraMoveListener? {
        return extraCameraListener
    }

    /** The map follows the settings, units and location while it is on screen. */
    override fun onAttach(view: View) {
        itemManager.reload()
        setMapActive(true)
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        setMapActive(false)
    }

    /**
     * With z true, the button leaves following state so the unit can be shown; with z false, a
     * following camera keeps the location and the unit is not shown. When the unit is shown, the
     * address is filled for a selected unit while addresses are visible.
     */
    fun showUnitMarker(unitMarker: UnitMarker, z: Boolean) {
        if (view == null) return
        if (lastLocation != null && binding.targetImageView.tag as LocationButtonState
                == LocationButtonState.TRACKING_AND_FOLLOWING
            && locationMarker != null && z
        ) {
            binding.targetImageView.setImageResource(R.drawable.ic_btn_location)
            binding.targetImageView.tag = LocationButtonState.TRACKING_AT_BACKGROUND
        }
        if (binding.targetImageView.tag != null
            && binding.targetImageView.tag is LocationButtonState
            && binding.targetImageView.tag == LocationButtonState.TRACKING_AND_FOLLOWING
        ) {
            return
        }

        presenter.onUnitFocused()
        mapEngine?.showUnitMarker(unitMarker, z)
        if (unitMarker.selected && addressVisible) {
            binding.address.showAddress(unitMarker.latitude, unitMarker.longitude, true)
        }
    }

    /**
     * An empty list is ignored and leaves the shown markers as they are.
     */
    fun showUnitMarkers(
        newUnitModels: List<UnitMarker>
    ) {
        if (newUnitModels.isEmpty()) return
        mapEngine?.showUnitMarkers(
            newUnitModels
        )
    }

    fun getCameraPositionToRestore(): MapCameraState? {
        return cameraPositionToRestore
    }

    fun isFirstLoad(): Boolean {
        return firstLoad
    }

    fun isSimpleMapMode(): Boolean {
        return isSimpleMap
    }

    fun isTouchAllowed(): Boolean {
        return touchEnabled
    }

    fun isBusy(): Boolean {
        return isLoading
    }

    fun isGoogleTrafficEnabled(): Boolean {
        return useGoogleTraffic
    }

    fun areGeofencesShown(): Boolean {
        return geofencesShown
    }

    fun getSessionId(): String {
        return sessionId
    }

    fun getAccentColor(): Int {
        return accentColor
    }

    fun getTextColor(): Int {
        return textColor
    }

    fun getLastLocation(): Location? {
        return lastLocation
    }

    fun getUnitClusterListener(): ValueListener {
        return unitClusterListener
    }

    fun getEventClusterListener(): ValueListener {
        return eventClusterListener
    }

    fun getMapReadyListener(): InfoClickListener? {
        return mapReadyListener
    }

    fun hasMapEngine(): Boolean {
        return mapEngine != null
    }

    /**
     * Each check needs both views in the stated opposite states; any other mix gives false.
     */
    fun isCenterOnOneUnitShown(): Boolean {
        return binding.centerOnTrack.visibility == View.GONE &&
                binding.centerOnOneUnit.visibility == View.VISIBLE
    }

    fun isCenterOnTrackShown(): Boolean {
        return binding.centerOnTrack.visibility == View.VISIBLE &&
                binding.centerOnOneUnit.visibility == View.GONE
    }

    fun setGesturesEnabled(z: Boolean) {
        mapEngine?.setGesturesEnabled(z)
    }

    fun setMapGestureListener(k0: IdleListener?) {
        mapGestureListener = k0
    }

    /**
     * The engine gets the activity; without one nothing is stopped.
     */
    open fun onStop() {
        activity?.let { mapEngine?.onStop2(it) }
    }

    fun setEventClusterListener(l0: ValueListener) {
        eventClusterListener = l0
    }

    override fun onTracesUpdated() {
        refreshMarkers()
    }

    /**
     * Stores the location and moves the marker, passing false as followMarker's flag.
     */
    override fun showLocation(location: Location) {
        lastLocation = location
        updateMyLocationMarker(false)
    }

    /**
     * The presenter comes from the activity's graph, the same viewState that activityComponent
     * reads.
     */
    override fun createPresenter(): MapPresenter = viewState.getUnitsMapPresenter()

    override fun hideLoading() {
        setMapBusy(false)
    }

    /**
     * After a reload or a restored session: the next settings rebuild the map, and the markers of
     * the old session go.
     */
    override fun resetMap() {
        needsRefresh = true
        clusterManager?.setClusterItems(emptyList())
        mapEngine?.clearMarkers()
    }

    /**
     * The next onCreateView sets needsRefresh, so the following showSettings builds a new engine
     * and cluster manager.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        mapEngine?.release()
        mapEngine = null
        clusterManager?.setClusterListener(null)
        clusterManager?.release()
        clusterManager = null
    }

    /**
     * OK on the dialog asks the presenter to turn clustering on.
     */
    override fun showEmpty() {
        val context = activity ?: return
        showMessageDialog(
                context,
                context.getString(R.string.grouping_will_be_turned_on),
                onOk = { presenter.enableClustering() })
    }

    override fun moveToPoint(lat: Double, lng: Double, zoom: Int) {
        showOnMap(activity, lat, lng, zoom)
    }

    /**
     * Offers the map_long_tap_items rows for the pressed point; the chosen row goes to
     * onLongTapItemSelected.
     */
    override fun zoomToPoint(lat: Double, lng: Double, zoom: Int) {
        com.google.android.material.dialog.MaterialAlertDialogBuilder(activity!!)
                .setItems(R.array.map_long_tap_items) { _, which: Int ->
                    onLongTapItemSelected(
                            lat,
                            lng,
                            zoom,
                            which
                    )
                }
                .show()
    }

    /**
     * Null when the event has no start latitude or no engine exists.
     */
    fun getLocationEventMarker(event: UnitEvent): TrackMapEventMarker? {
        return if (event.from?.latitude != null && mapEngine != null) {
            mapEngine?.getLocationEventMarker(
                event
            )
        } else {
            null
        }
    }

    fun getCameraPosition(): MapCameraState? {
        return mapEngine?.getCameraPosition()
    }

    fun setCameraPosition(cameraPosition: MapCameraState) {
        mapEngine?.setCameraPosition(cameraPosition)
    }

    /**
     * Trip and total events without a track give null; other types go to the engine unchecked.
     */
    fun createEventMarker(event: UnitEvent): EventMarkerHolder? {
        if (event.type == EventType.TRIP.code || event.type == EventType.TOTAL.code) {
            if (event.track.isNullOrEmpty()) return null
        }
        return mapEngine?.createEventMarker(event)
    }

    fun setExtraCameraListener(r0: CameraMoveListener?) {
        extraCameraListener = r0
    }

    /**
     * Same free-space check as centerOnEvent; maxZoom is passed on to the engine.
     */
    fun moveToRegion(bounds: MapBounds, maxZoom: Int) {
        val mapHeight = view!!.height - (mapPadding ?: Pair(0, 0)).first
        val mapVisibleSpace = mapHeight - (mapPadding ?: Pair(0, 0)).second
        val padding = (mapVisibleSpace / 2)
        val minBoundsPadding = resources!!.getDimension(R.dimen.center_on_map_padding).toInt() * 2
        if (padding <= minBoundsPadding) return
        mapEngine?.moveToRegion(
            bounds,
            maxZoom
        )
    }

    /**
     * The event cluster manager must already exist, that is, switchMapType must have run, or the
     * items are dropped.
     */
    fun showTrackEvents(events: List<TrackMapEventMarker>) {
        eventClusterManager?.setItems(events)
    }

    /** The track player's names: the map's padding, an event's marker, the track's event markers. */
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) = setMapPadding(left, top, right, bottom)
    /**
     * Null under the same conditions as getLocationEventMarker.
     */
    fun findEventMarker(event: UnitEvent) = getLocationEventMarker(event)
    fun setTrackEvents(events: List<TrackMapEventMarker>) = showTrackEvents(events)

    fun setSimpleMapFlag(simple: Boolean) {
        isSimpleMap = simple
    }

    fun toScreenPoint(lat: Double, lng: Double): android.graphics.Point? {
        return mapEngine?.toScreenPoint(lat, lng)
    }

    /**
     * Replaces all unit cluster items with this one marker.
     */
    fun showSingleUnit(marker: UnitMarker) {
        clusterManager?.setClusterItems(listOf(marker))
    }

    /** The track's unit: its marker is the one unit the track map shows. */
    fun setTrackBounds(marker: UnitMarker) = showSingleUnit(marker)

    /** Moves the camera onto the region, the padding (px) kept free on each side. */
    fun zoomToRegion(bounds: MapBounds, padding: Int) {
        mapEngine?.moveToRegion(bounds, padding)
    }

    /**
     * Replacing the items also clears busy.
     */
    fun showUnits(newUnitModels: List<UnitMarker>) {
        clusterManager?.setClusterItems(newUnitModels)
        isLoading = false
    }

    /**
     * Uses resetClusterItems rather than setClusterItems, and clears busy.
     */
    fun setClusterItems(items: List<UnitMarker>) {
        clusterManager?.resetClusterItems(items)
        isLoading = false
    }

    /**
     * The corners are south-west (minLat, minLng) and north-east (maxLat, maxLng); the result goes
     * through moveToRegion's free-space check.
     */
    fun zoomToBounds(
        minLng: Double,
        minLat: Double,
        maxLng: Double,
        maxLat: Double,
        maxZoom: Int
    ) {
        moveToRegion(
            MapBounds(
                LatLng2(minLat, minLng),
                LatLng2(maxLat, maxLng)
            ), maxZoom
        )
    }

    fun fromScreenPoint(x: Float, y: Float): LatLng2? {
        return mapEngine?.fromScreenPoint(x, y)
    }

    fun setZoomLevel(zoom: Int, maxZoom: Int) {
        mapEngine?.setZoomLevel(zoom, maxZoom)
    }

    fun setCenterOnMultipleUnitsVisible(visible: Boolean) {
        binding.centerOnMultipleUnits.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCenterOnOneUnitVisible(visible: Boolean) {
        binding.centerOnOneUnit.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The unit screen's lock: the map keeps the user's camera and offers to centre on the unit again. */
    fun setMapLocked(locked: Boolean) = setCenterOnOneUnitVisible(locked)

    /**
     * Same as resetMapPosition: only leaves following state.
     */
    fun unlockMap() = resetMapPosition()

    fun highlightEventMarker(em: EventMarkerHolder) = showEventMarker(em)

    fun clearEventMarker(em: EventMarkerHolder) = removeEventMarker(em)

    fun findTrackEvent(event: UnitEvent) = createEventMarker(event)

    fun createMarkerFor(unitModel: UnitModel, selected: Boolean) = createUnitMarker(unitModel, selected)

    fun setCenterOnTrackVisible(visible: Boolean) {
        binding.centerOnTrack.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setRefreshAction(action: () -> Unit) {
        refreshAction = action
    }

    fun setUnitActionsListener(l0: RefreshListener?) {
        unitActionsListener = l0
    }

    fun setLocationMarker(marker: UnitMarker?) {
        locationMarker = marker
    }

    fun setFollowStateListener(n0: VisibilityListener?) {
        followStateListener = n0
    }

    fun setMapClickListener(g0: LocationClickListener?) {
        mapClickListener = g0
    }

    fun setMapReadyListener(j0: InfoClickListener?) {
        mapReadyListener = j0
    }

    fun setLongPressListener(h0: PointClickListener?) {
        pointListener = h0
    }

    fun setUnitClusterListener(l0: ValueListener) {
        unitClusterListener = l0
    }

    /** The map's controls (its zoom control) are shown and work (true). */
    fun setControlsEnabled(enabled: Boolean) = setZoomControlHidden(!enabled)

    /**
     * The flag is kept even with no view; setMapPadding and setZoomControlVisibility honour it
     * whenever they would show the control.
     */
    fun setZoomControlHidden(hidden: Boolean) {
        zoomControlHidden = hidden
        if (view == null) return
        if (hidden) {
            ViewUtils.hide(binding.zoomControl)
        } else {
            ViewUtils.show(binding.zoomControl)
        }
    }

    /**
     * Hiding collapses the address view; showUnitMarker fills it only while this flag is true.
     */
    fun setAddressVisible(t0: Boolean) {
        addressVisible = t0
        if (view == null) return
        if (t0) {
            ViewUtils.show(binding.address)
        } else {
            ViewUtils.collapse(binding.address)
        }
    }

    /** Shows or hides the zoom-out button beside the zoom-in one. */
    fun setZoomMinusVisible(visible: Boolean) {
        if (view == null) return
        ViewUtils.setVisible(visible, binding.zoomMinus)
    }

    fun setTopControlsVisible(visible: Boolean) {
        topControlsVisible = visible
        if (view == null) return
        ViewUtils.setVisible(visible, binding.topControls)
    }

    /** The extra controls over the map: its top controls and the layers button (the map settings). */
    fun setExtraControls(visible: Boolean) {
        setTopControlsVisible(visible)
        if (view != null) ViewUtils.setVisible(visible, binding.mapLayersButton)
    }

    /** The traffic button over the map: a tap turns the traffic layer on or off. */
    fun setTrafficButtonVisible(visible: Boolean) {
        // Each call sets a new click listener that flips traffic from the current flag.
        val button = view?.findViewById<View>(R.id.trafficButton) ?: return
        ViewUtils.setVisible(visible, button)
        button.setOnClickListener { setGoogleTrafficEnabled(!useGoogleTraffic) }
    }

    /** The camera follows the user's location while it is tracked (the location button's following state), or stops. */
    fun setFollowMode(follow: Boolean) {
        // Following resumes only from background state, by the same path as a button tap; from
        // DISABLED nothing happens.
        if (view == null) return
        if (!follow) resetMapPosition()
        else if (binding.targetImageView.tag == LocationButtonState.TRACKING_AT_BACKGROUND) onLocationButtonClick(binding.targetImageView)
    }

    /** Whether the map may turn from north; while it may not, a touch turns it back. */
    fun setBearingEnabled(enabled: Boolean) {
        bearingEnabled = enabled
        if (!enabled) mapEngine?.setBearing(0F)
    }

    /** The listener told when the map is ready and idle (the geofence screens). */
    fun setInfoClickListener(listener: InfoClickListener?) = setMapReadyListener(listener)

    fun setSimpleMap(simple: Boolean) = setSimpleMapFlag(simple)

    /** Room kept free at the map's edges (the camera frames what lies inside). */
    fun setCameraPadding(left: Int, top: Int, right: Int, bottom: Int) = setMapPadding(left, top, right, bottom)

    fun updatePadding(left: Int, top: Int, right: Int, bottom: Int, animate: Boolean) = setMapPadding(left, top, right, bottom, animate)

    fun animateCamera(cameraPosition: MapCameraState) = setCameraPosition(cameraPosition)

    fun moveCamera(cameraPosition: MapCameraState) = setCameraPosition(cameraPosition)

    /**
     * The Int y is widened to Float and passed to the Float overload.
     */
    fun fromScreenPoint(x: Float, y: Int): LatLng2? = fromScreenPoint(x, y.toFloat())

    /** Whether the compass shows while the map is turned from north. */
    fun setCompassVisible(visible: Boolean) {
        compassVisible = visible
        if (view != null && !visible) binding.compassImageView.hide()
    }

    /**
     * The order matters: onLocationButtonClick branches on the ordinals 0, 1 and 2.
     */
    private enum class LocationButtonState {
        DISABLED, TRACKING_AND_FOLLOWING, TRACKING_AT_BACKGROUND
    }

    /**
     * Runs on each settings update. It compares the settings with the stored values to decide on a
     * rebuild and handles geofence changes that need none. On a rebuild it saves the camera and
     * padding if the layer changed, picks the engine type, calls switchMapType, then applies the
     * unit display settings to the new engine. needsRefresh is false on return.
     */
    override fun showSettings(settings: Settings) {
        // Geofences turned off on a normal map are cleared at once.
        if (!isSimpleMap && geofencesShown && !settings.isShowGeofences) {
            mapEngine?.clearGeofences()
        }
            baseUrl = settings.baseUrl
            setZoomControlVisibility(settings.isShowZoomButton)

            // Any difference in session, user, display options, traffic, layer or trace, or the
            // first load, forces a rebuild; sessionId and userId are compared before they are
            // overwritten below.
            if (firstLoad || sessionId != settings.sessionId || userId != settings.userId ||
                    clusteringEnabled != settings.isClustering || useIcon != settings.isUseIcon
                    || useUnitName != settings.isUseUnitName || useDriverName != settings.isUseDriverName
                    || useGoogleTraffic != settings.isUseGoogleTraffic || currentMapLayer != settings.currentMapLayer
                    || unitTraceEnabled != settings.isUseUnitTrace) {
            needsRefresh = true
        }

        sessionId = settings.sessionId
        userId = settings.userId

        // Geofences newly turned on without a rebuild are loaded here; with a rebuild the ready
        // callback handles them.
        if (!needsRefresh && geofencesShown != settings.isShowGeofences && settings.isShowGeofences) {
            refreshGeofences(sessionId, settings.isShowGeofences)
        } else if (isTracksMap && !settings.isShowGeofences) {
            presenter.clearGeofences()
            mapEngine?.updateGeofences(
                baseUrl,
                sessionId
            )
        }

        geofencesShown = settings.isShowGeofences

        if (needsRefresh) {
            // Only a layer change saves the camera and padding for the ready callback; with no
            // engine yet, the saved camera is null.
            val restoreMapState = currentMapLayer != settings.currentMapLayer

            if (restoreMapState) {
                cameraPositionToRestore = mapEngine?.getCameraPosition()
                savedPadding = mapPadding
            }

            // The layer is validated for the activity before the engine is chosen; Yandex is used
            // only for its own layer while the feature is on, and every other layer gets
            // defaultMapType.
            currentMapLayer = TileUrlProvider.validateLayer(settings.currentMapLayer, activity!!)
            val mapType = if (currentMapLayer == MapLayerValidator.YANDEX.layerId() && MapFeatures.isYandexEnabled()) {
                MapType.MAP_YANDEX
            } else {
                defaultMapType(activity!!)
            }
            switchMapType(
                mapType,
                currentMapLayer
            )

            // These run after switchMapType so they reach the new engine and cluster objects.
            firstLoad = false
            setClusteringEnabled(settings.isClustering)
            setIconEnabled(settings.isUseIcon)
            setUnitNameEnabled(settings.isUseUnitName)
            setDriverNameEnabled(settings.isUseDriverName)
            setGoogleTrafficEnabled(settings.isUseGoogleTraffic)
            unitTraceEnabled = settings.isUseUnitTrace
        }
        needsRefresh = false
    }

    /**
     * Stores the zoom button setting and shows/hides `zoomControl`. Called from [showSettings]
     * @param visible if true the visible state is set
     */
    private fun setZoomControlVisibility(visible: Boolean) {
        zoomControlEnabled = visible
        if (view == null) return
        if (visible && !zoomControlHidden) {
            ViewUtils.show(binding.zoomControl)
        } else {
            ViewUtils.hide(binding.zoomControl)
        }
    }

    /**
     * Sets [clusteringEnabled] value and applies it through [clusterManager]. Called from [showSettings]
     * @param isEnabled
     */
    fun setClusteringEnabled(isEnabled: Boolean) {
        clusteringEnabled = isEnabled
        clusterManager?.setClustersEnabled(isEnabled)
    }

    /**
     * Undoes showEventMarker's traffic and busy changes.
     */
    fun removeEventMarker(em: EventMarkerHolder) {
        mapEngine?.removeEventMarker(em)
        mapEngine?.setTrafficEnabled(useGoogleTraffic)
        isLoading = false
    }

    /**
     * Clears the unit clusters and trace lines and stops the compass loop, then shows the event;
     * an event with a route keeps traffic off and marks the map busy until removeEventMarker.
     */
    fun showEventMarker(
        em: EventMarkerHolder
    ) {
        stopDirectionUpdates()

        clusterManager?.setClusterItems(emptyList())
        for (item in itemManager.getLines()) {
            mapEngine?.removeTraceLine(item)
        }

        mapEngine?.showEventMarker(
            em
        )

        if (em.data.route != null) {
            mapEngine?.setTrafficEnabled(false)
            isLoading = true
        } else {
            mapEngine?.setTrafficEnabled(useGoogleTraffic)
            isLoading = false
        }
    }

    /**
     * Delivered one second later on the main thread; if the engine is gone by then,
     * deliverEventMarker does nothing.
     */
    fun postEventMarker(
        eventMarker: TrackMapEventMarker
    ) {

        val self = this
        Handler(Looper.getMainLooper()).postDelayed({
            self.deliverEventMarker(
                eventMarker
            )
        }, 1000L)
    }

    fun setPendingCamera(e: MapCameraState?) {
        cameraPositionToRestore = e
    }

    /**
     * Runs on the main looper; a message is ignored once the controller is gone or has no view.
     */
    class ControllerHandler(private val reference: WeakReference<BaseMapController>) :
        Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            val controller = reference.get() ?: return
            if (controller.view == null) {
                return
            }
            when (msg.what) {
                // Scale-line loop: within 5 s of the last touch it fades the line in if needed and
                // checks again every second; after 5 s it fades the line out and stops. A
                // lastTouchTime of 0 means no touch yet and ends the loop.
                0 -> if (controller.lastTouchTime > 0L) {
                    if (System.currentTimeMillis() - controller.lastTouchTime > 5000L) {
                        controller.fadeScaleLine(false)
                        removeMessages(0)
                    } else {
                        if (controller.binding.scaleLine.visibility != View.VISIBLE) {
                            controller.fadeScaleLine(true)
                        }
                        sendEmptyMessageDelayed(0, 1000L)
                    }
                }

                // Compass loop: while the bearing is not 0 it rotates the compass and repeats
                // every 10 ms, and at 0 it hides the compass and stops; a missing camera ends the
                // loop without hiding.
                1 -> if (controller.mapEngine != null) {
                    val state: MapCameraState? = controller.mapEngine?.getCameraPosition()
                    if (state != null) {
                        if (state.bearing != 0F) {
                            controller.animateCompass(state)
                            sendEmptyMessageDelayed(1, 10L)
                        } else {
                            controller.stopDirectionUpdates()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Written only inside this class, from onCreateView.
         */
        var instanceId = ""
            private set

        /**
         * Decides by the build feature alone; getMapType below also checks Google Play services.
         */
        fun defaultMapType(context: Context): MapType {
            return if (MapFeatures.isGoogleEnabled()) MapType.MAP_GOOGLE else MapType.MAP_VTM
        }

        /** The device's map type: Google where the build enables it and the device has Google Play services, else VTM. */
        fun getMapType(context: Context): MapType =
            if (MapFeatures.isGoogleEnabled() && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) MapType.MAP_GOOGLE else MapType.MAP_VTM
    }

    enum class MapType {
        MAP_GOOGLE, MAP_VTM, MAP_YANDEX
    }
}
