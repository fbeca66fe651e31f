package groups

import androidx.recyclerview.widget.RecyclerView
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

    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    private fun topScreen(): Controller? = Screen.topScreen(activity)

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
        assertTrue(Screen.texts(activity).toString(), "Units in group: 2" in Screen.texts(activity))

        // the monitoring tab's search filters the groups by name, whatever the case
        groupsPage().filterGroups("VAN")
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil { "Vans" in Screen.texts(activity) && "Trucks" !in Screen.texts(activity) })
        println("TEXTS " + Screen.texts(activity))
    }
}
