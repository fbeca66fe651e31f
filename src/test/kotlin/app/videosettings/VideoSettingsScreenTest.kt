/*
 * Opens a unit's video settings through the app navigator, enters the camera picker, ticks a
 * camera and goes back. It checks that the tick is written into the same VideoSettingsPresentation
 * object passed to the navigator, and that the settings list grows once that screen shows again.
 * top() reads the router's back stack, so each step waits until the expected controller is on top
 * before touching its views.
 */
package app.videosettings

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.login.singlelogin.SingleLoginController
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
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

/** A unit's video settings opened the way the video hub opens them, and its camera picker. */
@RunWith(RobolectricTestRunner::class)
class VideoSettingsScreenTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private lateinit var router: Router

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
        // Waiting for the login controller first keeps start-up navigation from landing on top of
        // the screens opened later.
        assertTrue(Screen.waitUntil { top() is SingleLoginController })
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Null while the back stack is empty.
     */
    private fun top(): Controller? = router.backstack.lastOrNull()?.controller

    /**
     * The settings screen and the picker share this RecyclerView id, so one helper reads either
     * list.
     */
    private fun list(screen: Controller): RecyclerView = screen.view!!.findViewById(R.id.camerasRecyclerView)

    @Test
    fun cameraTickedInThePickerIsListedInTheSettings() {
        // Starts with a single camera, id 1, so the settings list shows one row.
        val settings = VideoSettingsPresentation(mutableListOf(CameraSetting(1, "Front", 1, true)))
        activity.getAppComponent().getAppNavigator().openVideoSettingsFor(301, settings)
        assertTrue(Screen.waitUntil { top() is VideoSettingsFragment })
        val settingsScreen = top()!!
        assertEquals(1, list(settingsScreen).adapter!!.itemCount)

        settingsScreen.view!!.findViewById<android.view.View>(R.id.setOfCameras).performClick()
        assertTrue(Screen.waitUntil { top() is CameraSelectFragment<*> })
        val picker = list(top()!!)
        assertEquals(16, picker.adapter!!.itemCount)
        // Lets the picker lay out its rows, because findViewHolderForAdapterPosition returns null
        // for a row that has not been laid out.
        Screen.idle(300)
        // the second row is camera 2
        picker.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.checkBox).performClick()
        // Counts cameras that are available and have the lowest flag bit set; ticking camera 2
        // turns [1] into [1, 2] before the picker is left.
        assertEquals(listOf(1, 2), settings.cameras.filter { it.isAvailable && it.flags and 1 == 1 }.map { it.id })

        // Going back must return the same settings controller instance, checked with ===, and the
        // wait also requires its view to be recreated.
        router.handleBack()
        assertTrue(Screen.waitUntil { top() === settingsScreen && settingsScreen.view != null })
        Screen.idle(300)
        // Two rows now: the original camera and the ticked one.
        assertEquals(2, list(settingsScreen).adapter!!.itemCount)
    }
}
