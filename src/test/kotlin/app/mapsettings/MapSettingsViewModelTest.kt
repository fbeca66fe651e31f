/*
 * Checks that the map settings view model from the activity's component stores the chosen layer
 * where the maps read it: the current user's settings in userPreferences. setUp starts the stub
 * server, points ClientInfo at it, builds MainActivity and waits for the login screen, so the app
 * graph exists before the test uses it. tearDown stops the server.
 */
package app.mapsettings

import android.view.ViewGroup
import app.di.MainGraph
import app.login.singlelogin.SingleLoginController
import com.bluelinelabs.conductor.Conductor
import com.jalberix.bravaro.App
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import layers.MapLayerValidator
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screen
import stubserver.StubServer

/** The map settings as the app's graph builds them: a chosen layer is what the maps read next. */
@RunWith(RobolectricTestRunner::class)
class MapSettingsViewModelTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
        // The wait is asserted so that a start-up that never reaches login fails in setUp, not in
        // the test body.
        assertTrue(Screen.waitUntil { router.backstack.lastOrNull()?.controller is SingleLoginController })
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun chosenMapLayerIsStoredForTheMaps() {
        val viewModel = activity.getAppComponent().getMapSettingsViewModel()
        // The view model and the graph's userPreferences belong to the same activity, so the write
        // must show up in the settings the graph hands out.
        viewModel.setTrackSettings(MapLayerValidator.OSM.id, false)
        val graph = App.from(activity).mainComponent as MainGraph
        // The stored value is not checked right away. It is polled until currentMapLayer equals
        // OSM's id, and a timeout fails the assertion.
        assertTrue(Screen.waitUntil {
            graph.userPreferences.getCurrentUser().settings.currentMapLayer == MapLayerValidator.OSM.id
        })
    }
}
