package groups

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.datemenu.RootController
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

/** The monitoring list's groups page after a login to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class GroupsPageTest {

    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    private fun topScreen(): Controller? =
        Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
            .backstack.lastOrNull()?.controller

    private fun groupsPage(): GroupsFragment = (topScreen() as RootController).childRouters.flatMap { it.backstack }
        .flatMap { it.controller.childRouters.flatMap { router -> router.backstack } }
        .map { it.controller }.filterIsInstance<GroupsFragment>().first()

    private fun login() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val loginText = activity.getString(R.string.login).uppercase()
        assertTrue(Screen.waitUntil { topScreen() is SingleLoginController && Screen.node(activity, loginText) != null })
        Screen.longPress(activity, loginText)
        Screen.enterText(activity, "0123456789abcdef0123456789abcdef")
        Screen.click(activity, activity.getString(android.R.string.ok))
        assertTrue(Screen.waitUntil { topScreen() is RootController })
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
