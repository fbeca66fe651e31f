/*
 * Pushes the map controller onto the activity's router once the login screen is up, then places
 * markers and reads the camera back. One marker puts the camera on that marker at zoom 16. Two
 * markers centre the camera between them at a zoom no closer than 16. Each camera move reports its
 * zoom to the registered listener.
 */
package ui.vtm

import android.view.ViewGroup
import app.login.singlelogin.SingleLoginController
import app.map.CameraMoveListener
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screen
import stubserver.StubServer

/** The VTM map engine (on the renderer's stand-in) in the app's activity: where it puts the camera for unit markers. */
@RunWith(RobolectricTestRunner::class)
class VtmMapControllerTest {

    private lateinit var server: StubServer
    private lateinit var router: Router

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This is the router on the activity's container, the one the app's screens are pushed on.
        router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
        // The map is pushed over the login screen, so the wait makes sure that screen is in place
        // first.
        assertTrue(Screen.waitUntil { router.backstack.lastOrNull()?.controller is SingleLoginController })
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun oneUnitIsShownAtZoom16AndSeveralAreFittedNoCloserThanThat() {
        val engine = VtmMapController()
        router.pushController(RouterTransaction.with(engine))
        // The controller's view exists only after the push has attached it, so markers are created
        // only after that.
        assertTrue(Screen.waitUntil { engine.view != null })
        val zooms = mutableListOf<Float>()
        engine.setCameraChangeListener(object : CameraMoveListener {
            override fun onCameraChanged(d1: Double, d2: Double, f1: Float, f2: Float) {
                // The third argument carries the zoom, as the asserts below read it.
                zooms.add(f1)
            }
        })
        val first = engine.createMarkerAt(53.90, 27.55)
        val second = engine.createMarkerAt(53.92, 27.59)

        engine.showUnitMarkers(listOf(first))
        var camera = engine.getCameraPosition()
        assertEquals(53.90, camera.latitude, 1e-9)
        assertEquals(27.55, camera.longitude, 1e-9)
        assertEquals(16f, camera.zoom, 0.001f)
        // The map tells the app about the move, with the new zoom.
        assertEquals(16f, zooms.last(), 0.001f)

        engine.showUnitMarkers(listOf(first, second))
        camera = engine.getCameraPosition()
        // The camera sits at the markers' midpoint: (53.90 + 53.92) / 2 = 53.91 and (27.55 +
        // 27.59) / 2 = 27.57.
        assertEquals(53.91, camera.latitude, 1e-6)
        assertEquals(27.57, camera.longitude, 1e-6)
        assertTrue(camera.zoom <= 16f)
    }
}
