package geofence.groups

import android.view.ViewGroup
import app.datemenu.RootController
import be.EventType
import com.jalberix.bravaro.App
import layers.MapLayerValidator
import app.login.singlelogin.SingleLoginController
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screen
import stubserver.StubServer

/** The map tab (UnitsMapFragment over BaseMapController) after a login to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MapTabTest {

    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    private fun topScreen(): Controller? =
        Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
            .backstack.lastOrNull()?.controller

    private fun mapTab(): UnitsMapFragment? {
        val root = topScreen() as? RootController ?: return null
        return root.childRouters.flatMap { it.backstack }.map { it.controller }.filterIsInstance<UnitsMapFragment>().firstOrNull()
    }

    @Test
    fun mapTabFitsTheCameraToTheUnits() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val loginText = activity.getString(R.string.login).uppercase()
        assertTrue(Screen.waitUntil { topScreen() is SingleLoginController && Screen.node(activity, loginText) != null })
        Screen.longPress(activity, loginText)
        Screen.enterText(activity, "0123456789abcdef0123456789abcdef")
        Screen.click(activity, activity.getString(android.R.string.ok))
        assertTrue(Screen.waitUntil { topScreen() is RootController })

        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(0)
        assertTrue(Screen.waitUntil { mapTab() != null })
        // The Google map needs Play services, which Robolectric lacks: the user picks the Yandex layer
        // in the map settings (the stand-in map), which then tell the maps to read their settings again.
        activity.getAppComponent().getMediaService().setTrackSettings(MapLayerValidator.YANDEX.id, false)
        Screen.idle(500)
        App.from(activity).mainComponent.getAppComponent().getEventObservable().emit(EventType.SETTINGS_UPDATE)
        val map = mapTab()!!.mapController
        Screen.waitUntil(20_000) { map.getCameraPosition()?.let { it.zoom > 4f } == true }
        println("CAMERA " + map.getCameraPosition()?.let { "${it.latitude} ${it.longitude} ${it.zoom}" } + " ready=" + map.isMapReady())
        println("TEXTS " + Screen.texts(activity))
        val camera = map.getCameraPosition()!!
        // the stand-in's units are around Riga
        assertTrue("${camera.latitude}", camera.latitude in 56.0..58.0)
        assertTrue("${camera.longitude}", camera.longitude in 23.0..26.0)
    }
}
