package monitoring

import app.datemenu.RootController
import app.monitoring2.UnitsFragment
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import com.google.android.material.tabs.TabLayout
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Screen
import stubserver.StubServer

/** The units tab (tab 1): the monitoring list of the server stand-in's units, each row a unit card. */
@RunWith(RobolectricTestRunner::class)
class UnitsTabTest {

    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    private fun topScreen(): Controller? = Screen.topScreen(activity)

    private fun unitsList(): UnitsFragment? {
        val root = topScreen() as? RootController ?: return null
        val tab = Screen.children(root).filterIsInstance<MonitoringController>().firstOrNull() ?: return null
        return Screen.children(tab).filterIsInstance<UnitsFragment>().firstOrNull()
    }

    private fun openUnitsPage() {
        activity = Screen.logIn()

        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
        // the tab remembered by default is the groups tab; the user picks the units tab
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil { activity.findViewById<TabLayout>(R.id.tabLayout)?.tabCount == 2 })
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(0)!!.select()
        assertTrue(Screen.waitUntil { unitsList() != null })
    }

    @Test
    @Config(qualifiers = "h1000dp") // the three cards show below the promo card
    fun unitsTabListsTheUserMonitoringUnitsAsCards() {
        openUnitsPage()
        // the units of the monitored groups, each a card with its name
        val shown = Screen.waitUntil(20_000) { Screen.texts(activity).containsAll(listOf("Truck 01", "Truck 02", "Van 03")) }
        assertTrue(Screen.texts(activity).toString(), shown)
        // the card's bottom row is the geocoder's address of the unit's position (a place of the stand-in's towns)
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) {
            Screen.texts(activity).any { text -> listOf("Northport", "Eastfield", "Southbridge", "Westmoor").any { text.endsWith(", $it") } }
        })
    }

    @Test
    fun aUnitCardShowsItsStateFromTheServer() {
        openUnitsPage()
        // the trucks' states carry their fuel level, which their cards show
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(30_000) { Screen.texts(activity).any { it.matches(Regex("\\d+[.,]\\d l")) } })
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun aUnitSwipedAwayFromASearchLeavesTheListAndTheOthersStay() {
        openUnitsPage()
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).containsAll(listOf("Truck 01", "Truck 02", "Van 03")) })
        val adapter = unitsList()!!.unitsAdapter
        adapter.filter.filter("Van")
        assertTrue(Screen.waitUntil { "Van 03" in Screen.texts(activity) && "Truck 01" !in Screen.texts(activity) })

        // the van's row, the last one the search shows, swiped away
        adapter.onItemSwiped(adapter.itemCount - 1)
        adapter.filter.filter("")
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) {
            Screen.texts(activity).containsAll(listOf("Truck 01", "Truck 02")) && "Van 03" !in Screen.texts(activity)
        })
    }
}
