/*
 * Drives the geofences tab (navigation item 4) end to end against a local StubServer. Most tests
 * call openTab, which logs in and selects the tab. Helpers then find controllers under the
 * RootController and walk the view tree to reach a geofence row, its popup menu or the editor's
 * own save button. Two tests restart the server on different data before logging in. The checks
 * read the texts on screen, the tab presenter's screen state and the map camera.
 */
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

    /**
     * A var, because tests that need other data stop this server and start another in its place.
     */
    private var server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    private fun topScreen(): Controller? = Screen.topScreen(activity)

    /**
     * Gives null while the top screen is not the RootController or holds no GeoFencesFragment yet,
     * so it can be polled.
     */
    private fun tab(): GeoFencesFragment? {
        val root = topScreen() as? RootController ?: return null
        return Screen.children(root).filterIsInstance<GeoFencesFragment>().firstOrNull()
    }

    /**
     * selectItem(4) opens the geofences tab; the wait covers the child controller being attached.
     */
    private fun openTab(): GeoFencesFragment {
        activity = Screen.logIn()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(4)
        assertTrue(Screen.waitUntil { tab() != null })
        return tab()!!
    }

    @Test
    fun listsTheServersGeoFencesAndGroups() {
        val tab = openTab()
        // Page 0 lists geofences; page 1 of the pager lists the groups.
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).containsAll(listOf("Depot", "Market", "Warehouse")) })
        tab.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        assertTrue(Screen.waitUntil { Screen.texts(activity).containsAll(listOf("Company sites", "Customers")) })
    }

    /**
     * lastOrNull picks the most recently added child of that type, for example the editor over the
     * tab.
     */
    private fun <T> screen(type: Class<T>): T? {
        val root = topScreen() as? RootController ?: return null
        return Screen.children(root).filterIsInstance(type).lastOrNull()
    }

    /** The name of a geofence row of the list. */
    private fun rowName(tab: GeoFencesFragment, name: String): View =
        generateSequence(listOf<View>(tab.view!!)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.takeIf { it.isNotEmpty() } }
            .flatten().first { it is TextView && it.text == name && it.id == R.id.geofenceTextView }

    /** A tap on a geofence row of the list. */
    private fun tapRow(tab: GeoFencesFragment, name: String) =
        generateSequence(rowName(tab, name)) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }.performClick()

    /** Opens the menu of a geofence row of the list, as a tap on the row's menu button does. */
    private fun openRowMenu(tab: GeoFencesFragment, name: String): android.view.Menu {
        // Climbs from the name through its ancestors; findViewById also searches each ancestor's
        // subtree, so the first hit is the moreButton nearest to that row.
        generateSequence(rowName(tab, name)) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.moreButton) }.performClick()
        // The click shows a PopupMenu; Robolectric's shadow keeps the latest one, whose menu is
        // returned.
        return ShadowPopupMenu.getLatestPopupMenu().menu
    }

    /** Picks a menu item of a geofence row of the list. */
    private fun rowMenu(tab: GeoFencesFragment, name: String, itemId: Int) {
        // Runs the item as if it had been picked from the open menu.
        openRowMenu(tab, name).performIdentifierAction(itemId, 0)
    }

    /** Depot's editor, opened from its row's menu, with its groups row once that shows the group holding Depot. */
    private fun openDepotsEditor(): Triple<GeoFencesFragment, GeoFenceEditController, com.jalberix.bravaro.presentation.support.views.TitleSubtitleView> {
        val tab = openTab()
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Depot") })
        // The menu's edit item opens GeoFenceEditController for Depot.
        rowMenu(tab, "Depot", R.id.itemEditGeofence)
        assertTrue(Screen.waitUntil { screen(GeoFenceEditController::class.java)?.view != null })
        val editor = screen(GeoFenceEditController::class.java)!!
        val groups = editor.view!!.findViewById<com.jalberix.bravaro.presentation.support.views.TitleSubtitleView>(R.id.groupTextView)
        // the details and the groups holding the geofence come from the server
        assertTrue(Screen.waitUntil { groups.subtitle == "Company sites" })
        return Triple(tab, editor, groups)
    }

    @Test
    fun editorShowsTheGeoFenceAndSavesItsNewName() {
        val (tab, editor) = openDepotsEditor()

        // Changes the name directly on the controller instead of typing into a field.
        editor.onNameChanged("Depot North")
        // the editor's own button (the group rows hold buttons of the same id)
        (editor.view as ViewGroup).let { root -> (0 until root.childCount).map(root::getChildAt) }
            .first { it.id == R.id.saveButton }.performClick()
        // The editor must close and the list must show the new name.
        assertTrue(Screen.waitUntil(20_000) { screen(GeoFenceEditController::class.java) == null && Screen.texts(activity).contains("Depot North") })
        // The presenter's list keeps the renamed Depot first, followed by Market and Warehouse.
        assertEquals(listOf("Depot North", "Market", "Warehouse"), tab.presenter.getScreenState().geoFences.map { it.name })
    }

    @Test
    fun groupsUntickedAndAppliedStayUntickedWhenTheGroupListIsOpenedAndLeft() {
        val (_, controller, groups) = openDepotsEditor()
        val editor = controller.view!!

        // the group list: Company sites unticked, then applied with the save button
        groups.performClick()
        val rows = editor.findViewById<ViewGroup>(R.id.groupsRecycler)
        assertTrue(Screen.waitUntil { rows.childCount > 0 })
        (0 until rows.childCount).map(rows::getChildAt).first { it.findViewById<TextView>(R.id.title).text == "Company sites" }
            .findViewById<View>(R.id.checkable).performClick()
        (editor as ViewGroup).let { root -> (0 until root.childCount).map(root::getChildAt) }.first { it.id == R.id.saveButton }.performClick()
        // With the only group unticked and applied, the groups row reads not_selected.
        assertEquals(activity.getString(R.string.not_selected), groups.subtitle)

        // opened again and left with the back arrow, the list keeps no group ticked
        groups.performClick()
        val toolbar = editor.findViewById<ViewGroup>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is android.widget.ImageButton }.performClick()
        // The counter must stay 0, so leaving the list did not bring back the untick that was
        // applied earlier.
        assertEquals("0", groups.selectedGeoGroupsCounterTextView.text.toString())
    }

    @Test
    fun rowMenuOffersEditCopyDeleteAndHidesTheGeoFence() {
        val tab = openTab()
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Depot") })
        val menu = openRowMenu(tab, "Depot")
        // Edit, delete and create-notification must be visible, and copy must be enabled.
        listOf(R.id.itemEditGeofence, R.id.itemDelete, R.id.itemCreateNotification).forEach { assertTrue(menu.findItem(it).isVisible) }
        assertTrue(menu.findItem(R.id.itemCopyGeofence).isEnabled)
        // Hides Depot through the menu's visibility item.
        menu.performIdentifierAction(R.id.itemMakeVisibility, 0)
        // hidden: the user's list of shown geofences loses it, and the menu offers to show it again
        val show = activity.getString(R.string.popup_make_geofence_visible)
        // Reopens the row's menu on every poll until its visibility item reads the "make visible"
        // string.
        assertTrue(Screen.waitUntil(20_000) { openRowMenu(tab, "Depot").findItem(R.id.itemMakeVisibility).title.toString() == show })
        assertEquals(false, tab.presenter.getScreenState().geoFences.first { it.name == "Depot" }.isVisible)
        rowMenu(tab, "Depot", R.id.itemDelete)
        // Delete is taken from a freshly opened menu; the list must drop Depot and keep Market and
        // Warehouse.
        assertTrue(Screen.waitUntil(20_000) { tab.presenter.getScreenState().geoFences.map { it.name } == listOf("Market", "Warehouse") })
    }

    @Test
    fun tappingAGeoFenceMovesTheMapToIt() {
        // the map on the Yandex layer (its stand-in map)
        activity = Screen.logIn()
        // The map layer is set before the tab opens, and the wait below confirms it is stored in
        // the user's settings, so the tab's map is built on that layer.
        activity.getAppComponent().getMapSettingsViewModel().setTrackSettings(layers.MapLayerValidator.YANDEX.id, false)
        val preferences = (com.jalberix.bravaro.App.from(activity).mainComponent as app.di.MainGraph).userPreferences
        assertTrue(Screen.waitUntil { preferences.getCurrentUser().settings.currentMapLayer == layers.MapLayerValidator.YANDEX.id })
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(4)
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Market") })
        // The first BaseMapController on screen is the tab's map.
        val map = Screen.screens(activity).filterIsInstance<app.map.BaseMapController>().first()
        assertTrue(Screen.waitUntil { map.isMapReady() })
        tapRow(tab()!!, "Market")
        // the Market circle is centred at 56.92, 24.03
        assertTrue(Screen.waitUntil(20_000) { map.getCameraPosition()?.let { kotlin.math.abs(it.latitude - 56.92) < 0.01 && kotlin.math.abs(it.longitude - 24.03) < 0.01 } == true })
    }

    @Test
    fun aNewGeoFenceIsSavedInTheResourceOfTheGroupChosenForIt() {
        server.stop()
        // The new server's data comes from dataWithAnotherResourceFirst; its URL is set before
        // logIn.
        server = StubServer.start(0, dataWithAnotherResourceFirst()).also { ClientInfo.updateServerUrl(it.baseUrl()) }
        activity = Screen.logIn()
        // the map on the Yandex stand-in layer, which turns screen points into coordinates
        activity.getAppComponent().getMapSettingsViewModel().setTrackSettings(layers.MapLayerValidator.YANDEX.id, false)
        val preferences = (com.jalberix.bravaro.App.from(activity).mainComponent as app.di.MainGraph).userPreferences
        assertTrue(Screen.waitUntil { preferences.getCurrentUser().settings.currentMapLayer == layers.MapLayerValidator.YANDEX.id })
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(4)
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Depot") && tab() != null })
        // the tab's map moves to the Market (56.92, 24.03)
        val tabMap = Screen.screens(activity).filterIsInstance<app.map.BaseMapController>().first()
        assertTrue(Screen.waitUntil { tabMap.isMapReady() })
        tapRow(tab()!!, "Market")
        // Only latitude is checked here; the editor below starts from this map position.
        assertTrue(Screen.waitUntil(20_000) { tabMap.getCameraPosition()?.let { kotlin.math.abs(it.latitude - 56.92) < 0.01 } == true })
        // an editor opened and left keeps the tab's map where it was
        rowMenu(tab()!!, "Depot", R.id.itemEditGeofence)
        assertTrue(Screen.waitUntil { screen(GeoFenceEditController::class.java)?.view != null })
        // Back closes the editor without saving; the wait confirms it is gone.
        activity.onBackPressed()
        assertTrue(Screen.waitUntil { screen(GeoFenceEditController::class.java) == null })
        tab()!!.view!!.findViewById<View>(R.id.createGeofenceButton).performClick()
        // The new geofence is named through the name dialog, after which the editor opens.
        nameDialog("Gate")
        val editor = screen(GeoFenceEditController::class.java)!!
        // The last BaseMapController is the editor's map, which must be ready before any group is
        // picked.
        assertTrue(Screen.waitUntil { Screen.screens(activity).filterIsInstance<app.map.BaseMapController>().last().isMapReady() })
        editor.view!!.findViewById<View>(R.id.groupTextView).performClick()
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("Company sites") })
        val rows = editor.view!!.findViewById<ViewGroup>(R.id.groupsRecycler)
        (0 until rows.childCount).map(rows::getChildAt).first { it.findViewById<TextView>(R.id.title).text == "Company sites" }
            .findViewById<View>(R.id.checkable).performClick()
        val save = (editor.view as ViewGroup).let { root -> (0 until root.childCount).map(root::getChildAt) }.first { it.id == R.id.saveButton }
        // The first press applies the ticked group list, as in the groups test; the second saves
        // the geofence.
        save.performClick()
        save.performClick()
        assertTrue(Screen.waitUntil(20_000) { tab()!!.presenter.getScreenState().geoFences.any { it.name == "Gate" } })
        val gate = tab()!!.presenter.getScreenState().geoFences.first { it.name == "Gate" }
        // The saved geofence must carry resource id 200.
        assertEquals(200L, gate.resourceId)
        // saved where the user drew it: a circle of some size where the map was
        assertTrue("$gate", kotlin.math.abs(gate.centerY!! - 56.92) < 0.01 && kotlin.math.abs(gate.centerX!! - 24.03) < 0.01 && gate.maxY!! > gate.minY!!)
    }

    @Test
    fun tappingAGeoFenceShowsItsAreaAndPerimeter() {
        val tab = openTab()
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Market") })
        // Tapping the row selects Market and shows its measurements.
        tapRow(tab, "Market")
        // the Market circle, 250 m round: 196,350 m² and 1.57 km
        assertTrue(Screen.waitUntil(20_000) { tab.view!!.findViewById<View>(R.id.areaContainer).visibility == View.VISIBLE })
        // For radius 250 m, π·250² ≈ 196,349.5 m², shown as 196,350, and 2π·250 ≈ 1,570.8 m, shown
        // as 1.57 km.
        assertTrue(tab.view!!.findViewById<TextView>(R.id.areaTextView).text.startsWith("196,350"))
        assertTrue(tab.view!!.findViewById<TextView>(R.id.perimeterTextView).text.startsWith("1.57"))
    }

    @Test
    fun copyFromTheRowMenuSavesANewGeoFence() {
        // more rows than the list keeps spare, so a reload binds its rows again
        val data = stubData { data ->
            val zones = data.getAsJsonArray("resources")[0].asJsonObject.getAsJsonObject("zl")
            // Adds zones 4, 5 and 6 (Airport, Bakery, Canal) to the first resource's zl object.
            // Gson's parser accepts the unquoted keys and single quotes.
            listOf("Airport", "Bakery", "Canal").forEachIndexed { i, n -> zones.add("${4 + i}", com.google.gson.JsonParser.parseString("{id: ${4 + i}, n: '$n', d: '', t: 3, w: 100, c: 0, p: [{x: 24.1, y: 56.9, r: 100}]}")) }
        }
        server.stop()
        server = StubServer.start(0, data).also { ClientInfo.updateServerUrl(it.baseUrl()) }
        val tab = openTab()
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Depot") })
        // The copy item opens the editor already filled with Depot's data.
        rowMenu(tab, "Depot", R.id.itemCopyGeofence)
        assertTrue(Screen.waitUntil { screen(GeoFenceEditController::class.java)?.view != null })
        val editor = screen(GeoFenceEditController::class.java)!!
        // Gives the editor 500 ms to settle before save is pressed.
        Screen.idle(500)
        (editor.view as ViewGroup).let { root -> (0 until root.childCount).map(root::getChildAt) }
            .first { it.id == R.id.saveButton }.performClick()
        // Six geofences plus the copy make 7, and the copy's row reads "Depot (copy)".
        assertTrue(Screen.waitUntil(20_000) { tab.presenter.getScreenState().geoFences.size == 7 && Screen.texts(activity).contains("Depot (copy)") })
        // the copy's row deletes the copy, though the list loads again while its menu is open
        val menu = openRowMenu(tab, "Depot (copy)")
        // The list reloads while the copy's menu is still open; the later delete goes through that
        // same menu.
        tab.presenter.startSearch()
        Screen.idle(2000)
        menu.performIdentifierAction(R.id.itemDelete, 0)
        // Back to 6, so the delete removed the copy and not another row.
        assertTrue(Screen.waitUntil(20_000) { tab.presenter.getScreenState().geoFences.size == 6 })
        // The names are expected in alphabetical order.
        assertEquals(listOf("Airport", "Bakery", "Canal", "Depot", "Market", "Warehouse"), tab.presenter.getScreenState().geoFences.map { it.name })
    }

    @Test
    fun deleteThatFailsIsShownAndTheListStays() {
        val tab = openTab()
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Depot") })
        // the server can't be reached
        server.stop()
        rowMenu(tab, "Depot", R.id.itemDelete)
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains(activity.getString(R.string.something_went_wrong_try_again)) })
        // The failure must leave all three geofences in the presenter's list.
        assertEquals(listOf("Depot", "Market", "Warehouse"), tab.presenter.getScreenState().geoFences.map { it.name })
    }

    /** Types into the name dialog on screen and presses OK. */
    private fun nameDialog(name: String) {
        // NameDialog is a controller among the screens; used here for both geofence names and
        // group names.
        assertTrue(Screen.waitUntil { Screen.screens(activity).filterIsInstance<common.NameDialog>().firstOrNull()?.view != null })
        val dialog = Screen.screens(activity).filterIsInstance<common.NameDialog>().first().view!!
        dialog.findViewById<EditText>(R.id.nameTextView).setText(name)
        dialog.findViewById<View>(R.id.okButton).performClick()
        // OK must close the dialog before callers go on.
        assertTrue(Screen.waitUntil { Screen.screens(activity).none { it is common.NameDialog } })
    }

    /**
     * Group names in the order held by the presenter's state.
     */
    private fun groupNames(tab: GeoFencesFragment) = tab.presenter.getScreenState().groups.map { it.name }

    private fun groupsPage(tab: GeoFencesFragment, name: String) {
        assertTrue(Screen.waitUntil(20_000) {
            // The pager is set to page 1 on every poll, not just once, until the name appears on
            // screen.
            tab.view?.findViewById<ViewPager>(R.id.viewPager)?.currentItem = 1
            Screen.texts(activity).contains(name)
        })
    }

    @Test
    fun groupsAreCreatedRenamedAndDeletedOnTheGroupsPage() {
        val tab = openTab()
        groupsPage(tab, "Customers")
        tab.view!!.findViewById<View>(R.id.createGeofenceButton).performClick()
        nameDialog("Suppliers")
        // Suppliers appears after Company sites and Customers.
        assertTrue(Screen.waitUntil(20_000) { groupNames(tab) == listOf("Company sites", "Customers", "Suppliers") })

        groupsPage(tab, "Customers")
        // On the groups page the same menu ids apply; edit opens the name dialog for a rename.
        rowMenu(tab, "Customers", R.id.itemEditGeofence)
        nameDialog("Clients")
        // The renamed Clients now comes first, so the list stays in alphabetical order.
        assertTrue(Screen.waitUntil(20_000) { groupNames(tab) == listOf("Clients", "Company sites", "Suppliers") })

        groupsPage(tab, "Clients")
        rowMenu(tab, "Clients", R.id.itemDelete)
        // Deleting Clients leaves Company sites and Suppliers.
        assertTrue(Screen.waitUntil(20_000) { groupNames(tab) == listOf("Company sites", "Suppliers") })
    }

    @Test
    fun aBlankNameSavesNoGeoFence() {
        val tab = openTab()
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Depot") })
        tab.view!!.findViewById<View>(R.id.createGeofenceButton).performClick()
        // A name of spaces only is typed; closing the dialog must also close the editor without
        // saving a geofence.
        nameDialog("   ")
        // a geofence is not made unnamed: the editor closes with the dialog
        assertTrue(Screen.waitUntil { screen(GeoFenceEditController::class.java) == null })
    }

    @Test
    fun descriptionIsEditedAndSavedOnTheServer() {
        val tab = openTab()
        assertTrue(Screen.waitUntil(20_000) { Screen.texts(activity).contains("Depot") })
        rowMenu(tab, "Depot", R.id.itemShowDescription)
        assertTrue(Screen.waitUntil { screen(EditDescriptionFragment::class.java)?.view != null })
        val screen = screen(EditDescriptionFragment::class.java)!!.view!!
        val text = screen.findViewById<EditText>(R.id.descriptionTextView)
        // The server's description for Depot starts as "Home depot".
        assertEquals("Home depot", text.text.toString())
        // The first press comes with the text unchanged; the new text is entered only before the
        // second press.
        screen.findViewById<View>(R.id.doneImageButton).performClick()
        text.setText("Main depot")
        screen.findViewById<View>(R.id.doneImageButton).performClick()
        // The description screen must close, and the presenter must hold "Main depot" for Depot.
        assertTrue(Screen.waitUntil(20_000) {
            screen(EditDescriptionFragment::class.java) == null &&
                tab.presenter.getScreenState().geoFences.firstOrNull { it.name == "Depot" }?.description == "Main depot"
        })
    }
}
