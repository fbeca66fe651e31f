/*
 * Robolectric tests of the dashboard tab that log in against a StubServer, select navigation item
 * 5 and read the state cards by walking the whole view tree from the window's decor view. cards()
 * keys each shown, non-empty stateTitleTextView by its text and keeps its parent as the card, and
 * counts() reads the unitsCountTextView inside each card. Loading is asynchronous, so every check
 * polls with Screen.waitUntil before a card or geofence row is tapped and the screen pushed on top
 * is checked. The server field is replaced when a test needs changed data, and tearDown stops
 * whichever instance is current.
 */
package dashboard

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Screen
import java.io.File
import java.nio.file.Files
import stubserver.StubServer
import ui.dashboard.units.UnitsFragment

/** The dashboard tab (tab 5): the stand-in's units counted by state; a state opens the list of its units. */
@RunWith(RobolectricTestRunner::class)
class DashboardTabTest {

    /**
     * Port 0 lets the server take a free port, and ClientInfo is pointed at its base URL before
     * any login, so each test's activity talks to this instance. It is a var because the geofence
     * test replaces it.
     */
    private var server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    /** The state cards on screen by their title. */
    private fun cards(): Map<String, View> {
        val out = mutableMapOf<String, View>()
        fun visit(view: View) {
            // Only shown titles with text are kept, so hidden cards and empty placeholders are
            // skipped; a later card with the same title overwrites an earlier one in the map.
            if (view is TextView && view.id == R.id.stateTitleTextView && view.isShown && view.text.isNotEmpty()) out[view.text.toString()] = view.parent as View
            // Depth-first recursion over every child, so cards nested at any depth under the decor
            // view are found.
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        visit(activity.window.decorView)
        return out
    }

    /** Each state's title with the count of its units. */
    private fun counts(): Map<String, String> =
        cards().mapValues { (_, card) -> card.findViewById<TextView>(R.id.unitsCountTextView).text.toString() }

    @Test
    fun dashboardCountsTheUnitsByStateAndAStateOpensItsUnits() {
        activity = Screen.logIn()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(5)

        // eight states: every unit has one connection state and one motion type; the stand-in's
        // trackers sent their last message minutes ago, so all three units are online
        val online = activity.getString(R.string.online)
        // counts() is rebuilt on every poll, so the check passes only once all eight cards are
        // laid out and the online card reads 3. waitUntil returns false on timeout rather than
        // throwing, and the assertion below then prints the counts it saw.
        val loaded = Screen.waitUntil(20_000) { counts().size == 8 && counts()[online] == "3" }
        assertTrue(counts().toString(), loaded)
        assertEquals("0", counts()[activity.getString(R.string.offline)])
        // Each unit is counted once among the connection states and once among the motion types,
        // so three units give 3 + 3 = 6 across the eight cards.
        assertEquals(6, counts().values.sumOf { it.toInt() })

        // getValue throws if the online card has left the screen between the wait and the tap.
        cards().getValue(online).performClick()
        val listed = Screen.waitUntil(20_000) {
            // "(3)" is the unit count shown beside the state name on the list screen.
            Screen.topScreen(activity) is UnitsFragment &&
                Screen.texts(activity).containsAll(listOf(online, "(3)", "Truck 01", "Truck 02", "Van 03"))
        }
        assertTrue(Screen.texts(activity).toString(), listed)
    }

    @Test
    fun aGeofenceOfTheDashboardOpensTheUnitsInsideIt() {
        // the stand-in's history pinned long ago: the units stand where their last trips ended,
        // Truck 01 in the Depot, Truck 02 at the Market, Van 03 in no geofence
        server.stop()
        val data = Files.createTempFile("data", ".json").also { it.toFile().deleteOnExit() }
        // Only the exact text "historyDay0": null is replaced, so data.json written with other
        // spacing around that key would be copied unchanged.
        Files.writeString(data, File("stubs/server/data.json").readText().replace("\"historyDay0\": null", "\"historyDay0\": 1600041600"))
        // The first server is stopped before the new one starts on another free port, and
        // ClientInfo is repointed before the login so the app reads the changed data.
        server = StubServer.start(0, data).also { ClientInfo.updateServerUrl(it.baseUrl()) }
        activity = Screen.logIn()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(5)

        /** The row of the geofence on the top screen. */
        fun zoneRow(): View? {
            val found = arrayListOf<View>()
            Screen.topScreen(activity)?.view?.findViewsWithText(found, "Depot", View.FIND_VIEWS_WITH_TEXT)
            // The text search hits the label; its parent is taken as the row. Null is returned
            // while no shown Depot label exists, which is what the poll below waits on.
            return found.firstOrNull { it.isShown }?.parent as? View
        }
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { zoneRow() != null })
        // One unit, Truck 01, stands in the Depot.
        assertEquals("1", zoneRow()!!.findViewById<TextView>(R.id.unitsCountTextView).text.toString())

        // "show all" lists every geofence that holds units; the Depot there opens its units
        val showAll = arrayListOf<View>()
        activity.window.decorView.findViewsWithText(showAll, activity.getString(R.string.show_all), View.FIND_VIEWS_WITH_TEXT)
        // single throws if no shown "show all" view or more than one exists, so the tap cannot hit
        // the wrong list.
        showAll.single { it.isShown }.performClick()
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is app.geofence2.GeoFenceListFragment && zoneRow() != null })
        zoneRow()!!.performClick()
        val listed = Screen.waitUntil(20_000) {
            Screen.topScreen(activity) is app.units.UnitsFragment && Screen.texts(activity).containsAll(listOf("Depot", "Truck 01"))
        }
        assertTrue(Screen.texts(activity).toString(), listed)
        // the list of the geofence holds only the unit inside it
        val shownUnits = (Screen.topScreen(activity)!!.view!!.findViewById<RecyclerView>(R.id.recyclerView)).childCount
        assertEquals(1, shownUnits)
    }
}
