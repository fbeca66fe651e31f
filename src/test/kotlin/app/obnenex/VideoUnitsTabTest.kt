/*
 * Logs in against the stub server, opens item 8 of the navigation panel and checks that the unit
 * list shows only the unit the server's data gives video. It then taps that unit and checks that
 * the pushed screen has the Live, Playback and Files tabs in that order. The server is started
 * inside the test, before logIn, so the app's URL points at it before any request.
 */
package app.obnenex

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.datemenu.RootController
import app.pelveto.PelveToFragment
import com.bluelinelabs.conductor.Conductor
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
import org.robolectric.RobolectricTestRunner
import start.Screen
import stubserver.StubServer

/** The video tab (tab 8 of the root screen): the units that have a video command, opened in the app's activity. */
@RunWith(RobolectricTestRunner::class)
class VideoUnitsTabTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    /**
     * Conductor hands back the router already bound to that container, so repeated calls read the
     * same backstack.
     */
    private fun router() = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)

    /**
     * Null while nothing has been pushed.
     */
    private fun topScreen(): Controller? = router().backstack.lastOrNull()?.controller

    @Test
    fun listsOnlyTheUnitsWithVideoAndOpensTheTappedOne() {
        // the shipped data: Truck 01 has a working video device and the video commands; the other units have neither
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())

        activity = Screen.logIn()

        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(8)

        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("Truck 01") })
        // Truck 02 has no video in the server's data, so it must be left out of the list.
        assertFalse(Screen.texts(activity).contains("Truck 02"))

        // Row 0 is Truck 01, the only unit listed.
        activity.findViewById<RecyclerView>(R.id.unitsRecyclerView).getChildAt(0).performClick()
        assertTrue(Screen.waitUntil { (topScreen() as? PelveToFragment)?.view != null })
        // its hub has the Live, Playback and Files tabs of its video commands
        val tabs = topScreen()!!.view!!.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        // The tab labels are compared as resolved strings in tab order, so a missing or reordered
        // tab fails.
        assertEquals(listOf(R.string.live_stream, R.string.playback, R.string.files).map { activity.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
