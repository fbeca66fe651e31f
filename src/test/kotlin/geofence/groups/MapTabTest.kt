/*
 * Robolectric tests of the map tab: each logs in against a StubServer, selects navigation item 0
 * and finds UnitsMapFragment among the children of the RootController on top, then reads its
 * BaseMapController. openDefaultMap waits for the Google engine's camera to settle on the units'
 * area. openMapTab then stores the Yandex layer, waits for the worker thread to write it and emits
 * SETTINGS_UPDATE so the tab reloads its map. The tests work switches, buttons and taps, then poll
 * with Screen.waitUntil on the stored user settings, on private BaseMapController fields read by
 * reflection, or on markers and map objects found by walking the view tree.
 */
package geofence.groups

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import app.map.UnitClusterFragment
import app.monitoring2.UnitController
import app.trackmap.UnitMarker
import clustering.Cluster
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import com.google.android.gms.maps.MapView as GoogleMapView
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.UrlTileProvider
import app.map.BaseMapController
import app.datemenu.RootController
import be.EventType
import com.jalberix.bravaro.App
import layers.MapLayerValidator
import app.di.MainGraph
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs
import start.Screen
import stubserver.StubServer

/** The map tab (UnitsMapFragment over BaseMapController) after a login to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MapTabTest {

    /**
     * A val here, unlike the other tests, since no test restarts the server; ClientInfo is pointed
     * at it before any login.
     */
    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    private fun topScreen(): Controller? = Screen.topScreen(activity)

    private fun mapTab(): UnitsMapFragment? {
        // Null until a RootController is on top, so polls can call this before the tab exists.
        val root = topScreen() as? RootController ?: return null
        return Screen.children(root).filterIsInstance<UnitsMapFragment>().firstOrNull()
    }

    /** Logs in with the stand-in's auth hash and opens the map tab on the default (Google) engine, once it shows the units. */
    private fun openDefaultMap(): BaseMapController {
        activity = Screen.logIn()

        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(0)
        assertTrue(Screen.waitUntil { mapTab() != null })
        val map = mapTab()!!.mapController
        // the camera is fit to the stand-in's units, around Riga
        assertTrue(Screen.waitUntil(20_000) { map.getCameraPosition()?.let { it.latitude in 56.0..58.0 && it.longitude in 23.0..26.0 } == true })
        return map
    }

    /** The map tab on the Yandex layer (the stand-in map), which the tests below read. */
    private fun openMapTab(): BaseMapController {
        openDefaultMap()
        // the user picks the Yandex layer in the map settings, which then tell the maps to read their settings again
        activity.getAppComponent().getMapSettingsViewModel().setTrackSettings(MapLayerValidator.YANDEX.id, false)
        // the store is written on a worker thread: wait until the user's settings hold the layer
        val preferences = (App.from(activity).mainComponent as MainGraph).userPreferences
        // The emit below has to wait for this: the maps read the stored settings on
        // SETTINGS_UPDATE, so emitting earlier would reload the old layer.
        assertTrue(Screen.waitUntil { preferences.getCurrentUser().settings.currentMapLayer == MapLayerValidator.YANDEX.id })
        App.from(activity).mainComponent.getCoreDependencies().getEventObservable().emit(EventType.SETTINGS_UPDATE)
        val map = mapTab()!!.mapController
        // The Yandex map is set up asynchronously; the tests only touch it once isMapReady reports
        // true.
        assertTrue(Screen.waitUntil { map.isMapReady() })
        return map
    }

    @Test
    fun mapTabFitsTheCameraToTheUnits() {
        val map = openMapTab()
        // the stand-in's units are around Riga
        assertTrue(Screen.waitUntil { map.getCameraPosition()?.let { it.latitude in 56.0..58.0 && it.longitude in 23.0..26.0 } == true })
    }

    @Test
    fun theDefaultMapShowsEachUnitAndATappedOneOpensItsScreen() {
        // The Google map view sits somewhere inside the controller's view, so it is found by
        // walking the tree.
        val map = googleMapView(openDefaultMap().view!!)!!.map
        // A marker's tag holds its Cluster; a marker with any other tag yields an empty list of
        // names.
        fun names(marker: Marker) = (marker.tag as? Cluster<*>)?.items.orEmpty().map { (it as UnitMarker).name }
        // grouping is on: the two trucks at one place share a marker, the van has its own
        assertTrue(Screen.waitUntil {
            // The first half checks that every unit appears exactly once across all markers; the
            // second that Van 03 has a marker of its own, which leaves the two trucks sharing one.
            map.markers.flatMap { names(it) }.sorted() == listOf("Truck 01", "Truck 02", "Van 03") && map.markers.any { names(it) == listOf("Van 03") }
        })
        // The tap lands on the van's marker position, which opens that unit's screen rather than a
        // cluster list.
        map.tap(map.markers.first { names(it) == listOf("Van 03") }.position)
        assertTrue(Screen.waitUntil { (topScreen() as? UnitController)?.view?.findViewById<Toolbar>(R.id.toolbar)?.title == "Van 03" })
        // back on the tab, its map keeps its WebGIS tiles (the unit screen's map loaded its own)
        activity.onBackPressed()
        // getTileUrl(0, 0, 3) asks the provider for one tile at zoom 3; a URL with /gis_render/
        // marks the tab's WebGIS overlay as still attached after the return.
        assertTrue(Screen.waitUntil { topScreen() is RootController && map.tileOverlays.any { (it.tileProvider as? UrlTileProvider)?.getTileUrl(0, 0, 3).toString().contains("/gis_render/") } })
    }

    @Test
    fun eachMapSwitchChangesTheMap() {
        val map = openMapTab()
        val switches = activity.getAppComponent().getMapSettingsViewModel()
        val preferences = (App.from(activity).mainComponent as MainGraph).userPreferences
        fun stored() = preferences.getCurrentUser().settings
        // each switch as the map settings screen flips it; the store is written on a worker thread
        switches.setTrafficEnabled(true, false)
        assertTrue(Screen.waitUntil { stored().isUseGoogleTraffic })
        switches.setUnitIcons(false, false)
        assertTrue(Screen.waitUntil { !stored().isUseIcon })
        switches.setUnitNames(false, false)
        assertTrue(Screen.waitUntil { !stored().isUseUnitName })
        switches.setDriverNames(true, false)
        assertTrue(Screen.waitUntil { stored().isUseDriverName })
        switches.setGroupUnits(false, false)
        assertTrue(Screen.waitUntil { !stored().isClustering })
        switches.setGeoFences(true, false)
        assertTrue(Screen.waitUntil { stored().isShowGeofences })
        switches.setUnitTrace(true, false)
        assertTrue(Screen.waitUntil { stored().isUseUnitTrace })

        App.from(activity).mainComponent.getCoreDependencies().getEventObservable().emit(EventType.SETTINGS_UPDATE)
        // Reads a private Boolean field of BaseMapController by reflection; getDeclaredField
        // throws if the field is renamed, which fails the test.
        fun flag(name: String) = BaseMapController::class.java.getDeclaredField(name).apply { isAccessible = true }.getBoolean(map)
        assertTrue(Screen.waitUntil(30_000) { map.isGoogleTrafficEnabled() && map.areGeofencesShown() })
        // In order: grouping off, icons off, unit names off, driver names on, unit trace on,
        // matching the switches set above.
        assertEquals(listOf(false, false, false, true, true),
            listOf("clusteringEnabled", "useIcon", "useUnitName", "useDriverName", "unitTraceEnabled").map { flag(it) })

        // the prompt shown over many ungrouped units: its OK turns grouping on
        map.showEmpty()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The OK must both store grouping as on and turn the map's own clustering flag back on.
        assertTrue(Screen.waitUntil(30_000) { stored().isClustering && flag("clusteringEnabled") })
    }

    @Test
    fun backFromTheMapSettingsChangesTheMap() {
        val map = openMapTab()
        // Tapping the driver names entry flips that setting in the store, which the wait below
        // checks before Back is pressed.
        clickInMapSettings(map, activity.getString(R.string.map_driver_names))
        val preferences = (App.from(activity).mainComponent as MainGraph).userPreferences
        assertTrue(Screen.waitUntil { preferences.getCurrentUser().settings.isUseDriverName })
        // the system Back: the screen's own back handler closes it and the map reads its settings again
        activity.onBackPressed()
        // Read by reflection because the map's copy of the setting only changes when it reads the
        // settings again.
        val useDriverName = BaseMapController::class.java.getDeclaredField("useDriverName").apply { isAccessible = true }
        assertTrue(Screen.waitUntil(20_000) { topScreen() is RootController && useDriverName.getBoolean(map) })
    }

    @Test
    fun leavingTheAppOnTheLayerListKeepsTheSettings() {
        val map = openMapTab()
        val layer = activity.getString(R.string.map_layer)
        clickInMapSettings(map, layer)
        // The poll waits until the entry's text has left the screen, that is until the tap has
        // replaced the settings with the layer list.
        assertTrue(Screen.waitUntil { Screen.node(activity, layer) == null })
        // the user leaves the app (the activity stops) while the layer list is open
        Screen.started.pause().stop()
        val preferences = (App.from(activity).mainComponent as MainGraph).userPreferences
        // A 3-second poll that must time out: the stored layer has to stay Yandex for the whole
        // window, so waitUntil returning false is the passing case.
        assertFalse(Screen.waitUntil(3_000) { preferences.getCurrentUser().settings.currentMapLayer != MapLayerValidator.YANDEX.id })
        Screen.started.start().resume() // and comes back
    }

    @Test
    fun locationButtonCentresTheMapOnTheDevice() {
        val map = openMapTab()
        Screen.waitUntil { map.getCameraPosition()?.let { it.latitude in 56.0..58.0 } == true }
        // Location permissions are granted before the location is simulated and the button tapped.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 54.687; longitude = 25.279; time = System.currentTimeMillis()
        })

        // targetImageView is the map's location button.
        map.view!!.findViewById<View>(R.id.targetImageView).performClick()
        // the device's fix becomes the "me" marker and the camera follows it
        assertTrue(Screen.waitUntil { map.getCameraPosition()?.let { abs(it.latitude - 54.687) < 1e-6 && abs(it.longitude - 25.279) < 1e-6 } == true })
        // The camera follows the device at zoom 16.
        assertEquals(16f, map.getCameraPosition()!!.zoom, 0.001f)
    }

    @Test
    fun aTappedClusterListsEachOfItsUnits() {
        openMapTab()
        // Looked up again on each call rather than kept, so every poll reads the tab's current map
        // view.
        fun map() = mapView(mapTab()!!.view!!)?.map
        // The first placemark whose userData is a Cluster of more than one unit; single-unit
        // placemarks and other objects are skipped.
        fun cluster() = map()?.mapObjects?.objects.orEmpty().filterIsInstance<PlacemarkMapObject>().firstOrNull { (it.userData as? Cluster<*>)?.items.orEmpty().size > 1 }
        // zoomed out far enough, the stand-in's units stand in one cluster
        assertTrue(Screen.waitUntil(20_000) {
            // Each poll moves the camera to zoom 5 at its current target whenever it is closer
            // than that, so a later camera fit cannot leave the units apart.
            map()?.let { if (it.cameraPosition.zoom > 5f) it.move(CameraPosition(it.cameraPosition.target, 5f, 0f, 0f)) }
            cluster() != null
        })
        // The names are taken from the cluster before the tap and compared with the list it opens.
        val names = (cluster()!!.userData as Cluster<*>).items.map { (it as UnitMarker).name }
        cluster()!!.let { it.tap(it.geometry) }
        // The cluster list is looked for among all screens, not only the top one.
        assertTrue(Screen.waitUntil { Screen.screens(activity).any { it is UnitClusterFragment<*> } })
        val list = Screen.screens(activity).first { it is UnitClusterFragment<*> }.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Screen.texts(list).toString(), Screen.waitUntil { Screen.texts(list).containsAll(names) })
    }

    /** Opens the map settings from the map's layers button and taps the entry [text]. */
    private fun clickInMapSettings(map: BaseMapController, text: String) {
        // The layers button opens the map settings; the entry's text must be on screen before it
        // can be clicked.
        map.view!!.findViewById<View>(R.id.mapLayersButton).performClick()
        assertTrue(Screen.waitUntil { Screen.node(activity, text) != null })
        Screen.click(activity, text)
    }

    /**
     * Depth-first search that returns the first Google map view found, or null when the tree holds
     * none.
     */
    private fun googleMapView(view: View): GoogleMapView? = when (view) {
        is GoogleMapView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { googleMapView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Same depth-first search for the Yandex MapView.
     */
    private fun mapView(view: View): MapView? = when (view) {
        is MapView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { mapView(view.getChildAt(it)) }
        else -> null
    }
}
