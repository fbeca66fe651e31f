package geofences

import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import android.widget.EditText
import app.geofence.edit.EditDescriptionFragment
import app.geofence.edit.GeoFenceEditController
import app.datemenu.RootController
import com.bluelinelabs.conductor.Controller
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
import org.robolectric.shadows.ShadowPopupMenu
import start.Screen
import stubserver.StubServer

/** The geofences tab (tab 4) after a login to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class GeoFencesTabTest {

    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    private fun topScreen(): Controller? = Screen.topScreen(activity)

    private fun tab(): GeoFencesFragment? {
        val root = topScreen() as? RootController ?: return null
        return Screen.children(root).filterIsInstance<GeoFencesFragment>().firstOrNull()
    }

    private fun openTab(): GeoFencesFragment {
        activity = Screen.logIn()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(4)
        assertTrue(Screen.waitUntil { tab() != null })
        return tab()!!
    }

    @Test
    fun listsTheServersGeoFencesAndGroups() {
        val tab = openTab()
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).containsAll(listOf("Depot", "Market", "Warehouse")) })
        tab.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        assertTrue(Screen.waitUntil { Screen.texts(activity).containsAll(listOf("Company sites", "Customers")) })
    }

    private fun <T> screen(type: Class<T>): T? {
        val root = topScreen() as? RootController ?: return null
        return Screen.children(root).filterIsInstance(type).lastOrNull()
    }

    /** Picks a menu item of a geofence row of the list, as a tap on the row's menu button does. */
    private fun rowMenu(tab: GeoFencesFragment, name: String, itemId: Int) {
        val row = generateSequence(listOf<View>(tab.view!!)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.takeIf { it.isNotEmpty() } }
            .flatten().first { it is TextView && it.text == name && it.id == R.id.geofenceTextView }
        generateSequence(row) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.moreButton) }.performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(itemId, 0)
    }

    @Test
    fun editorShowsTheGeoFenceAndSavesItsNewName() {
        val tab = openTab()
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Depot") })
        rowMenu(tab, "Depot", R.id.itemEditGeofence)
        assertTrue(Screen.waitUntil { screen(GeoFenceEditController::class.java)?.view != null })
        val editor = screen(GeoFenceEditController::class.java)!!
        val groups = editor.view!!.findViewById<com.jalberix.bravaro.presentation.support.views.TitleSubtitleView>(R.id.groupTextView)
        // the details and the groups holding the geofence come from the server
        assertTrue(Screen.waitUntil { groups.subtitle == "Company sites" })

        editor.onNameChanged("Depot North")
        // the editor's own button (the group rows hold buttons of the same id)
        (editor.view as ViewGroup).let { root -> (0 until root.childCount).map(root::getChildAt) }
            .first { it.id == R.id.saveButton }.performClick()
        assertTrue(Screen.waitUntil(20_000) { screen(GeoFenceEditController::class.java) == null && Screen.texts(activity).contains("Depot North") })
        assertEquals(listOf("Depot North", "Market", "Warehouse"), tab.presenter.getScreenState().geoFences.map { it.name })
    }

    @Test
    fun descriptionIsEditedAndSavedOnTheServer() {
        val tab = openTab()
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Depot") })
        rowMenu(tab, "Depot", R.id.itemShowDescription)
        assertTrue(Screen.waitUntil { screen(EditDescriptionFragment::class.java)?.view != null })
        val screen = screen(EditDescriptionFragment::class.java)!!.view!!
        val text = screen.findViewById<EditText>(R.id.descriptionTextView)
        assertEquals("Home depot", text.text.toString())
        screen.findViewById<View>(R.id.doneImageButton).performClick()
        text.setText("Main depot")
        screen.findViewById<View>(R.id.doneImageButton).performClick()
        assertTrue(Screen.waitUntil(20_000) {
            screen(EditDescriptionFragment::class.java) == null &&
                tab.presenter.getScreenState().geoFences.firstOrNull { it.name == "Depot" }?.description == "Main depot"
        })
    }
}
