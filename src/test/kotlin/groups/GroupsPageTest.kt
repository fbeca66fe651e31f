/*
 * Robolectric tests that log in against a local StubServer, open the monitoring tab through the
 * navigation panel and drive its groups page. They act through taps, popup-menu actions and direct
 * view-model events, then poll the on-screen texts with Screen.waitUntil. Each test sets activity
 * through login(), so that must run before any helper reads it. The helpers walk the Conductor
 * router tree (topScreen, groupsPage) or the RecyclerView's attached rows (rows, rowOf), and
 * expand taps a group again until its units appear, because the list can be rebuilt after a
 * navigation.
 */
package groups

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.monitoring2.UnitController
import app.visibility.ContentVisibilityUiEvent
import com.jalberix.bravaro.data.model.MonitoringMode
import visibility.VisibilityController
import monitoring.PlaybackView
import org.robolectric.shadows.ShadowPopupMenu
import app.datemenu.RootController
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Screen
import stubserver.StubServer

/** The monitoring list's groups page after a login to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class GroupsPageTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server. Port 0 lets it
     * pick a free port, and its base URL goes into ClientInfo before any login. tearDown stops it
     * after each test.
     */
    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    private fun topScreen(): Controller? = Screen.topScreen(activity)

    /**
     * Looks two router levels down, at the top screen's child screens and their own children, and
     * takes the first GroupsFragment. first() throws if the page is not attached yet.
     */
    private fun groupsPage(): GroupsFragment =
        Screen.children(topScreen()).flatMap { Screen.children(it) }.filterIsInstance<GroupsFragment>().first()

    private fun login() {
        activity = Screen.logIn()
    }

    @Test
    fun groupsPageListsTheMonitoredGroupsWithTheirUnits() {
        login()
        // the monitoring tab opens on its groups page
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
        // Index 1 of the navigation panel opens the monitoring tab. On a timeout the failure
        // message lists every text on screen.
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) {
            Screen.texts(activity).containsAll(listOf("Trucks", "Vans"))
        })
        // a tap on a group shows its units, as the unit card names them
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> Screen.texts(row).contains("Trucks") }.performClick()
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) {
            Screen.texts(activity).containsAll(listOf("Truck 01", "Truck 02"))
        })
        // Checked once, right after the unit names show, with no further wait.
        assertTrue(Screen.texts(activity).toString(), "Units in group: 2" in Screen.texts(activity))

        // the monitoring tab's search filters the groups by name, whatever the case
        groupsPage().filterGroups("VAN")
        // Uses waitUntil's default timeout of 10 seconds.
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil { "Vans" in Screen.texts(activity) && "Trucks" !in Screen.texts(activity) })
        // a search that matches no group shows the "no groups" hint
        groupsPage().filterGroups("zzz")
        assertTrue(Screen.waitUntil { activity.findViewById<View>(R.id.noGroupsHint).visibility == View.VISIBLE })
        println("TEXTS " + Screen.texts(activity))
    }

    @Test
    fun aGroupUntickedInSelectItemsLeavesTheGroupsPage() {
        login()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { Screen.texts(activity).containsAll(listOf("Trucks", "Vans")) })
        // the tab's menu, "Select items": the groups, a list made by hand without the vans (the screen's rows do not
        // lay out under Robolectric: its view model takes the taps)
        activity.findViewById<View>(R.id.showMonitoringMenu).performClick()
        // The popup is dismissed, then its menu item is fired directly through
        // performIdentifierAction, so the action runs without a click on a shown popup.
        ShadowPopupMenu.getLatestPopupMenu().apply { dismiss() }.menu.performIdentifierAction(R.id.selectItems, 0)
        assertTrue(Screen.waitUntil { topScreen() is VisibilityController })
        val screen = topScreen() as VisibilityController
        // Waits for both groups to be listed before any event is sent.
        assertTrue(Screen.waitUntil { screen.viewModel.uiState.value.shownItems.size == 2 })
        // The order matters: manual mode is switched on first, then Vans is looked up in the
        // current shownItems and deselected, then SelectAllClick is sent, after which the test
        // expects the groups page back.
        screen.viewModel.handleUiEvent(ContentVisibilityUiEvent.MonitoringModeChanged(MonitoringMode.MANUAL))
        screen.viewModel.handleUiEvent(ContentVisibilityUiEvent.UnitDeselected(screen.viewModel.uiState.value.shownItems.first { it.name == "Vans" }))
        screen.viewModel.handleUiEvent(ContentVisibilityUiEvent.SelectAllClick)
        // back on the groups page, the chosen group only
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) {
            topScreen() !is VisibilityController && "Trucks" in Screen.texts(activity) && "Vans" !in Screen.texts(activity)
        })
    }

    @Test
    fun shareLocationFromAGroupsMenuOpensTheLocationSharing() {
        login()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
        // rowOf waits until the Trucks row is attached before its more button is tapped.
        rowOf("Trucks").findViewById<View>(R.id.moreButton).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // The share item must be enabled for Trucks before it is triggered.
        assertTrue(menu.findItem(R.id.itemShareLocation).isEnabled)
        menu.performIdentifierAction(R.id.itemShareLocation, 0)
        assertTrue(Screen.waitUntil { topScreen() is PlaybackView })
    }

    @Test
    fun aGroupsReportOpensTheReportsTabForTheGroupsUnits() {
        login()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
        rowOf("Trucks").findViewById<View>(R.id.moreButton).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.itemMakeReport, 0)
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) {
            // objectsTextView may be absent until the reports tab shows, and the ?. keeps the
            // condition false instead of throwing.
            activity.findViewById<TextView>(R.id.objectsTextView)?.text == "Trucks"
        })
    }

    private fun openGroup(name: String) {
        login()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { name in Screen.texts(activity) })
        expand(name)
    }

    /** Taps the group's row until its units show (the list is built again after a navigation). */
    private fun expand(group: String) {
        // Starts at 0 so the first pass taps at once; later taps come at most every 5 seconds,
        // giving the units time to show before tapping again.
        var tapped = 0L
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) {
            val shown = "Truck 02" in Screen.texts(activity)
            if (!shown && System.currentTimeMillis() - tapped > 5_000) { rowOf(group).performClick(); tapped = System.currentTimeMillis() }
            shown
        })
    }

    /**
     * Only the RecyclerView's attached child rows, so a group scrolled off screen is not found.
     */
    private fun rows(): List<View> = activity.findViewById<RecyclerView>(R.id.recyclerView)
        .let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private fun rowOf(text: String): View {
        // Waits up to 20 seconds for a matching row, then searches again, since rows can be
        // rebound between calls.
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { rows().any { text in Screen.texts(it) } })
        return rows().first { text in Screen.texts(it) }
    }

    @Test
    fun aUnitOfAGroupOpensItsScreenEachTimeItIsTapped() {
        openGroup("Trucks")
        // Two rounds check that the unit opens again after returning, each round expanding Trucks
        // again because the list is rebuilt after the back navigation.
        repeat(2) {
            expand("Trucks")
            rowOf("Truck 01").performClick()
            assertTrue(Screen.waitUntil { topScreen() is UnitController })
            // The wait after the back press confirms that RootController is on top again before
            // the next round.
            @Suppress("DEPRECATION") activity.onBackPressed()
            assertTrue(Screen.waitUntil { topScreen() is RootController })
        }
    }
}
