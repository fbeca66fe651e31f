/*
 * Runs the units map end to end. The stub server supplies a login session and three units, and the
 * real MainActivity builds the app graph. A BaseMapController is pushed on the activity's router,
 * switched to the VTM engine and fed unit markers. The test then reads the drawn markers back from
 * the TextureMapView's layers and checks the clustering. setUp order matters: the server is
 * started and stored in ClientInfo before the activity exists, the test waits for the login screen
 * before reading the graph, and the session and unit configuration are saved before the map is
 * shown.
 */
package app.map

import android.view.View
import android.view.ViewGroup
import app.di.MainGraph
import app.interactor.GetUnits
import app.login.singlelogin.SingleLoginController
import app.mapper.toUnitModel
import app.trackmap.UnitMarker
import clustering.Cluster
import app.remote.http.HttpClient
import app.session2.BravaroRemoteClient
import app.session2.toSessionData
import app.task.SessionConfigTask
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.App
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.vtm.TextureMapView
import config.ClientInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import qc.AndroidMarker
import start.Screen
import stubserver.StubServer

/** The units map (BaseMapController with its UnitsMapPresenter from the app's graph) on the VTM stand-in. */
@RunWith(RobolectricTestRunner::class)
class UnitsMapTest {

    private lateinit var server: StubServer
    private lateinit var router: Router
    private lateinit var graph: MainGraph

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        // The server's address goes into ClientInfo before any part of the app contacts the
        // server.
        ClientInfo.updateServerUrl(server.baseUrl())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Attaching to the activity's container gives the router whose backstack shows what the
        // app itself pushed.
        router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
        // The wait's result is asserted so that a timeout fails here, before mainComponent is read
        // from a half-started app.
        assertTrue(Screen.waitUntil { router.backstack.lastOrNull()?.controller is SingleLoginController })
        graph = App.from(activity).mainComponent as MainGraph
        // Logged in with the stand-in's auth hash, and the session's units loaded, as the root screen does.
        val session = BravaroRemoteClient(HttpClient(OkHttpClient(), OkHttpClient()))
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!
        // Blocks the test thread on the IO dispatcher until the session is stored and the unit
        // configuration has executed, so the repository already holds the units when the map asks
        // for them.
        runBlocking(Dispatchers.IO) {
            graph.sessionRepository.saveSession(session.toSessionData(), emptyList())
            SessionConfigTask(graph.unitRepository, graph.userPreferences).configure(false).execute()
        }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun theServersUnitsAreShownAsMarkersOnTheMap() {
        val map = BaseMapController(false)
        // Pushing is asynchronous, so the controller's view is polled for instead of assumed.
        router.pushController(RouterTransaction.with(map))
        assertTrue(Screen.waitUntil { map.view != null })

        // Shown: the presenter loads the user's map settings, and the map puts its engine (VTM here) in place.
        map.setMapActive(true)
        // Activating the map starts the presenter's settings load, and the engine appears some
        // time later, hence the wait.
        assertTrue(Screen.waitUntil { map.hasMapEngine() })
        // This build's engine is Google's (its stand-in here, MapTabTest reads it); a build without
        // Google takes the VTM engine (its renderer's stand-in here) for the server's own map layer.
        map.switchMapType(BaseMapController.MapType.MAP_VTM, layers.MapLayerValidator.JALBERIX_MAPS.id)
        // The engine switch builds a new view tree. The wait (up to 30 seconds) searches it
        // recursively until a TextureMapView is attached.
        assertTrue(Screen.waitUntil(30_000) { textureMapView(map.view!!) != null })

        // The units as the map tab gives them to the map: models, markers, cluster items.
        val units = (runBlocking(Dispatchers.IO) { GetUnits(graph.unitRepository).execute() } as util.result.Either.Right<List<com.jalberix.bravaro.domain.entities.AppUnit>>).r
        // createUnitMarker can return null, and mapNotNull drops those units, so only units that
        // got a marker become cluster items.
        map.setClusterItems(units.mapNotNull { map.createUnitMarker(it.toUnitModel()) })

        // At the map's opening zoom the three units (two of them at one place) are drawn as markers
        // of clusters; every unit is in one of them.
        val mapView = textureMapView(map.view!!)!!
        // shownUnits counts units inside cluster markers, not markers, so 3 means every unit is
        // drawn even though two share a cluster.
        assertTrue(Screen.waitUntil { shownUnits(mapView).size == 3 })
        assertEquals(listOf("Truck 01", "Truck 02", "Van 03"), shownUnits(mapView).map { it.name }.sorted())
        // each cluster stands where its first unit is
        markers(mapView).mapNotNull { it.tag as? Cluster<*> }.forEach {
            // Each cluster's position must equal the coordinates of its first item, compared as
            // latitude-longitude pairs.
            assertEquals(it.items.first().latitude to it.items.first().longitude, it.latitude to it.longitude)
        }
    }

    private fun shownUnits(mapView: TextureMapView): List<UnitMarker> =
        markers(mapView).flatMap { (it.tag as? Cluster<*>)?.items.orEmpty() }.filterIsInstance<UnitMarker>()

    private fun markers(mapView: TextureMapView): List<AndroidMarker> =
        mapView.map.q().filterIsInstance<gw.b_2<*>>().flatMap { it.items }.filterIsInstance<AndroidMarker>()

    /**
     * Depth-first search that returns the first TextureMapView found under the view, or null when
     * there is none.
     */
    private fun textureMapView(view: View): TextureMapView? = when (view) {
        is TextureMapView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textureMapView(view.getChildAt(it)) }
        else -> null
    }
}
