/*
 * Helpers that write edited copies of the server's data.json to temp files, and Robolectric tests
 * of creating a geofence notification. Each test logs in against a StubServer and opens the
 * geofences tab (item 4) or the notifications tab (item 3). A geofence row is found by a
 * level-by-level walk of the view tree, and its menu is read through ShadowPopupMenu. The
 * notification flow is then worked through the activity-scoped GeoFenceNotificationViewModel, and
 * the saved template is checked in the app's notificationStore for its control type, geozone ids,
 * units and resource id.
 */
package geofences

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import app.datemenu.RootController
import app.di.MainGraph
import app.geofence.edit.GeoFenceEditController
import com.jalberix.bravaro.App
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import geofence.GeoFenceNotificationViewModel
import model.NotificationTarget
import notification.flow.NotificationFlowController
import notifications.NotificationAction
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

/** The stand-in's data, changed as given, in a file of its own. */
internal fun stubData(change: (com.google.gson.JsonObject) -> Unit): java.nio.file.Path {
    // The whole file is parsed as one JSON object; getting asJsonObject throws if the top level is
    // anything else.
    val data = com.google.gson.JsonParser.parseString(java.io.File("stubs/server/data.json").readText()).asJsonObject
    // change edits the parsed tree in place; nothing is copied.
    change(data)
    // Written to a new temp file, so data.json stays unchanged and each call returns a path of its
    // own.
    return kotlin.io.path.createTempFile(suffix = ".json").also { it.toFile().writeText(data.toString()) }
}

/** The stand-in's data with another resource (no geofences, groups or notifications) listed before resource 200. */
internal fun dataWithAnotherResourceFirst(): java.nio.file.Path = stubData { data ->
    val other = com.google.gson.JsonParser.parseString("{id: 100, nm: 'Partner account', prp: {}, zl: {}, zg: {}, unf: {}, rep: {}, drvrs: {}}")
    // The resources array is rebuilt with the other resource first and the original resources
    // after it in their order, then replaces the old resources key.
    data.add("resources", com.google.gson.JsonArray().apply { add(other); addAll(data.getAsJsonArray("resources")) })
}

/** A notification created from a geofence's editor (geofences tab, after a login to the server stand-in). */
@RunWith(RobolectricTestRunner::class)
class GeoFenceNotificationTest {

    /**
     * A var because one test restarts the server on other data; tearDown stops whichever instance
     * is current.
     */
    private var server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    /**
     * lastOrNull gives the most recently added child of that type, such as the editor pushed over
     * the tab.
     */
    private fun <T> screen(type: Class<T>): T? {
        val root = Screen.topScreen(activity) as? RootController ?: return null
        return Screen.children(root).filterIsInstance(type).lastOrNull()
    }

    @Test
    fun createNotificationOpensTheFlowWithTheGeoFencePickedAndSavesItOnTheServer() {
        activity = Screen.logIn()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(4)
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Depot") && screen(GeoFencesFragment::class.java) != null })
        val tab = screen(GeoFencesFragment::class.java)!!
        // the Depot row's menu: edit
        val row = generateSequence(listOf<View>(tab.view!!)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.takeIf { it.isNotEmpty() } }
            .flatten().first { it is TextView && it.text == "Depot" && it.id == R.id.geofenceTextView }
        // Walks up the label's parents until one holds a moreButton; firstNotNullOf throws if no
        // parent does.
        generateSequence(row) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.moreButton) }.performClick()
        // The menu shown by the tap is read through the shadow, and performIdentifierAction runs
        // the item as a tap on it would.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.itemEditGeofence, 0)
        assertTrue(Screen.waitUntil { screen(GeoFenceEditController::class.java)?.view != null })

        // the editor's own action (the group rows hold views of the same id)
        (screen(GeoFenceEditController::class.java)!!.view as ViewGroup).let { root -> (0 until root.childCount).map(root::getChildAt) }
            .first { it.id == R.id.notificationTextView }.performClick()
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is NotificationFlowController })
        // The provider is keyed on the activity, so it returns the view model instance already
        // kept for this activity instead of making a new one.
        val viewModel = ViewModelProvider(activity)[GeoFenceNotificationViewModel::class.java]
        // the flow opens on the geofence trigger with the Depot already picked
        assertTrue(Screen.waitUntil { viewModel.geoFenceNames.value == listOf("Depot") })

        Screen.enterText(activity, "Depot watch")
        // what the unit picker gives back
        viewModel.setSelectedIds(listOf(NotificationTarget(301, "Truck 01", null)))
        viewModel.onAction(NotificationAction.Save)
        assertTrue(Screen.waitUntil(20_000) { Screen.topScreen(activity) is RootController })

        val store = (App.from(activity).mainComponent as MainGraph).notificationStore
        val saved = store.getNotificationTemplates().single { it.name == "Depot watch" }
        assertEquals("geozone", saved.controlType)
        // The geozone id joins resource 200 and geofence 1 with an underscore.
        assertEquals("200_1", saved.controlParameters!!.get("geozone_ids").asString)
        // itemsIds is compared as a list of Long, so 301L rather than 301.
        assertEquals(listOf(301L), saved.itemsIds.toList())
    }

    @Test
    fun createNotificationFromTheRowMenuPicksTheGeoFence() {
        activity = Screen.logIn()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(4)
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Market") && screen(GeoFencesFragment::class.java) != null })
        val row = generateSequence(listOf<View>(screen(GeoFencesFragment::class.java)!!.view!!)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.takeIf { it.isNotEmpty() } }
            .flatten().first { it is TextView && it.text == "Market" && it.id == R.id.geofenceTextView }
        generateSequence(row) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.moreButton) }.performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.itemCreateNotification, 0)
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is NotificationFlowController })
        val viewModel = ViewModelProvider(activity)[GeoFenceNotificationViewModel::class.java]
        assertTrue(Screen.waitUntil { viewModel.geoFenceNames.value == listOf("Market") })
    }

    @Test
    fun aGeoFencesNotificationIsSavedInTheGeoFencesResource() {
        // the stand-in lists another resource (no geofences) before resource 200, which holds the Market
        val file = dataWithAnotherResourceFirst()
        // Stopped before the replacement starts; ClientInfo is pointed at the new one so the login
        // reads the changed data.
        server.stop()
        server = StubServer.start(0, file).also { ClientInfo.updateServerUrl(it.baseUrl()) }
        // Runs the row-menu test as the first steps; it sets activity and leaves the flow open
        // with the Market picked.
        createNotificationFromTheRowMenuPicksTheGeoFence()
        val viewModel = ViewModelProvider(activity)[GeoFenceNotificationViewModel::class.java]
        Screen.enterText(activity, "Market watch")
        viewModel.setSelectedIds(listOf(NotificationTarget(301, "Truck 01", null)))
        viewModel.onAction(NotificationAction.Save)
        assertTrue(Screen.waitUntil(20_000) { Screen.topScreen(activity) is RootController })
        val store = (App.from(activity).mainComponent as MainGraph).notificationStore
        // The template goes to resource 200, which holds the Market, not to resource 100, which is
        // listed first.
        assertEquals(200L, store.getNotificationTemplates().single { it.name == "Market watch" }.resourceId)
    }

    @Test
    fun templatesListNamesTheGeoFenceAGeoFenceNotificationWatches() {
        activity = Screen.logIn()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(3)
        assertTrue(Screen.waitUntil { activity.findViewById<TabLayout>(R.id.tabLayout) != null })
        // Tab 1 of the notifications screen holds the templates list.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // the stand-in's "Depot exit" watches "200_1", the Depot of resource 200
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Depot exit") })
        // Searches every window root, so the row is found whatever window holds the list.
        var row: View = Screen.roots(activity).flatMap { root ->
            ArrayList<View>().also { root.findViewsWithText(it, "Depot exit", View.FIND_VIEWS_WITH_TEXT) }
        }.first()
        // Climbs until the view is a direct child of the RecyclerView, which is the whole row
        // holding the hint.
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        assertTrue(Screen.waitUntil { row.findViewById<TextView>(R.id.notificationTemplateHint).text.toString() == "Depot" })
    }
}
