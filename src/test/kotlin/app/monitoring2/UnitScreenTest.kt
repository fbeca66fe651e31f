/*
 * Drives the real app against a stub server: login, the monitoring tab's units list, and a tap on
 * a unit card that opens UnitController. It then checks the toolbar title, the info tab's
 * sections, the toolbar and card menus, map centring, the reopened tab, and day picking in the
 * history tab. The helpers find screens by walking Screen.children from the top RootController and
 * return null while the tree is still being built, so they can be polled inside Screen.waitUntil.
 * openUnit always runs the whole login and tap sequence, and openHistory adds the switch to tab 1.
 * Most waits pass the screen texts as the assertion message, so a timeout shows what was on
 * screen.
 */
package app.monitoring2

import android.view.View
import android.widget.ImageButton
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.appcompat.widget.Toolbar
import app.command2.CommandsListFragment
import monitoring.PlaybackView
import org.robolectric.shadows.ShadowPopupMenu
import unitedit.UnitEditController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.datemenu.RootController
import app.di.MainGraph
import com.jalberix.bravaro.App
import app.map.BaseMapController
import layers.MapLayerValidator
import model.UnitModel
import app.unit.info.UnitInfoFragment
import app.oblalio.UnitHistoryFragment
import app.trackmap.EventType
import com.bluelinelabs.conductor.Controller
import com.google.android.material.tabs.TabLayout
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import monitoring.MonitoringController
import online.iotplatform.iotsolution.R
import org.junit.After
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Screen
import stubserver.StubServer

/** The unit screen: a tap on a unit card of the units tab opens the unit on the map with its info tab. */
@RunWith(RobolectricTestRunner::class)
class UnitScreenTest {

    /**
     * The server is started when the test instance is built, so each test has its own server, and
     * tearDown stops it.
     */
    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        // The app's unit listening polls on its own thread: it stops with the test, not with the JVM.
        if (::activity.isInitialized) ((App.from(activity).mainComponent as MainGraph).groupVisibilityStore).clearGroupFilters()
        server.stop()
    }

    private fun unitsList(): UnitsFragment? {
        // Any missing step (no root, no monitoring tab, no units fragment yet) yields null instead
        // of throwing.
        val root = Screen.topScreen(activity) as? RootController ?: return null
        val tab = Screen.children(root).filterIsInstance<MonitoringController>().firstOrNull() ?: return null
        return Screen.children(tab).filterIsInstance<UnitsFragment>().firstOrNull()
    }

    private fun infoTab(screen: UnitController): UnitInfoFragment? =
        Screen.children(screen).filterIsInstance<UnitInfoFragment>().firstOrNull()

    private fun openUnit(name: String): UnitController {
        activity = Screen.logIn()
        // The maps use the Yandex layer (its stand-in map).
        activity.getAppComponent().getMapSettingsViewModel().setTrackSettings(MapLayerValidator.YANDEX.id, false)
        // Selects navigation item 1. The test then waits for its two-tab layout and picks tab 0,
        // whose child fragment is the units list.
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
        assertTrue(Screen.waitUntil { activity.findViewById<TabLayout>(R.id.tabLayout)?.tabCount == 2 })
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(0)!!.select()
        // Login plus the first units load can be slow, hence the 40-second limit; the card must
        // also show the unit's name.
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(40_000) { unitsList() != null && Screen.texts(activity).contains(name) })
        return tapUnit(name)
    }

    /** A tap on the unit's card in the units tab. */
    private fun tapUnit(name: String): UnitController {
        val list = unitsList()!!.view!!.findViewById<RecyclerView>(R.id.unitsRecyclerView)
        // Only positions with a bound view holder are checked, so an off-screen card is skipped.
        // first throws when no visible card shows the name.
        val index = (0 until list.adapter!!.itemCount).first { position ->
            list.findViewHolderForAdapterPosition(position)?.itemView?.let { Screen.texts(it).contains(name) } == true
        }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // The click opens the unit screen asynchronously, so the top screen is polled until it is
        // a UnitController.
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil { Screen.topScreen(activity) is UnitController })
        return Screen.topScreen(activity) as UnitController
    }

    @Test
    fun tappingAUnitOpensItsScreenWithTheServersInfo() {
        val screen = openUnit("Truck 01")

        assertEquals("Truck 01", screen.view!!.findViewById<Toolbar>(R.id.toolbar).title)
        // the info tab lists the unit's sections; opening one shows the stand-in's values
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) {
            infoTab(screen) != null && Screen.texts(activity).contains("Counters")
        })
        val sections = infoTab(screen)!!.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // the custom fields come last, below the card's rows: the list is scrolled to its end
        val toEnd = { sections.adapter!!.itemCount.takeIf { it > 0 }?.let { sections.scrollToPosition(it - 1) } }
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { toEnd(); "Custom fields" in Screen.texts(activity) })
        // Only attached children are searched, which is why the list was scrolled to its end
        // first.
        val customFields = (0 until sections.childCount).map { sections.getChildAt(it) }
            .first { Screen.texts(it).contains("Custom fields") }
        customFields.performClick()
        // Tapping the section adds its rows at the end, so the list is scrolled again on each poll
        // until the field name and value both show.
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil { toEnd(); Screen.texts(activity).containsAll(listOf("Department", "Logistics")) })
    }

    @Test
    fun theToolbarMenuOpensTheUnitsScreensAndTheBackArrowClosesIt() {
        val screen = openUnit("Truck 02")
        val toolbar = screen.view!!.findViewById<Toolbar>(R.id.toolbar)
        // each item of the menu that the toolbar's menu button opens, then back to the unit screen
        listOf(R.id.itemEditUnit to UnitEditController::class, R.id.itemShareLocation to PlaybackView::class,
            R.id.itemSendCommand to CommandsListFragment::class).forEach { (item, opened) ->
            val before = ShadowPopupMenu.getLatestPopupMenu()
            // Each poll clicks the menu button again until a new popup (not the one from before)
            // has the item enabled, so a menu opened before the item is ready is retried.
            assertTrue(Screen.waitUntil(20_000) {
                toolbar.findViewById<View>(R.id.itemUnitMenu).performClick()
                ShadowPopupMenu.getLatestPopupMenu().let { it != before && it.menu.findItem(item).isEnabled }
            })
            // Runs the menu item's action as a tap would.
            ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
            assertTrue(Screen.waitUntil { opened.isInstance(Screen.topScreen(activity)) })
            @Suppress("DEPRECATION") activity.onBackPressed()
            // Back must return to the very same UnitController instance, checked by identity,
            // before the next item is tried.
            assertTrue(Screen.waitUntil { Screen.topScreen(activity) === screen })
        }
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is RootController })
    }

    @Test
    fun theCardsMenuButtonOpensTheUnitMenu() {
        val screen = openUnit("Truck 02")
        // The ComposeView's first child is its compose root, and the cast gives access to its
        // semantics tree.
        val card = screen.view!!.findViewById<ComposeView>(R.id.composeView).getChildAt(0) as ViewRootForTest
        // Flattens the semantics tree depth-first, with the node itself first.
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        val before = ShadowPopupMenu.getLatestPopupMenu()
        // the card's only button is its menu button; the menu opens once the unit's data is loaded
        assertTrue(Screen.waitUntil(20_000) {
            // The first OnClick action found in the tree is invoked on every poll, until a new
            // popup shows the edit item.
            nodes(card.semanticsOwner.unmergedRootSemanticsNode).firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick) }?.action?.invoke()
            ShadowPopupMenu.getLatestPopupMenu().let { it != before && it.menu.findItem(R.id.itemEditUnit).isVisible }
        })
    }

    @Test
    @Config(qualifiers = "h1000dp") // the third card shows below the promo card
    fun unitScreenCentresTheMapOnTheUnit() {
        val screen = openUnit("Van 03")
        // The expected position comes from the screen's own "unit" argument, so the check does not
        // depend on the stub server's coordinates.
        val position = screen.args.getParcelable<UnitModel>("unit")!!.position!!

        val map = Screen.children(screen).filterIsInstance<BaseMapController>().first()
        assertTrue(Screen.waitUntil { map.isMapReady() })
        assertTrue(Screen.waitUntil(20_000) {
            // Both coordinates must lie within 1e-4 degrees of the unit, which is about 11 metres
            // of latitude.
            map.getCameraPosition()?.let { abs(it.latitude - position.latitude) < 1e-4 && abs(it.longitude - position.longitude) < 1e-4 } == true
        })
    }

    @Test
    fun unitScreenReopensOnTheTabTheUserLeft() {
        val first = openUnit("Truck 02")
        // A unit seen for the first time opens on tab 0.
        assertEquals(0, first.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem)
        first.view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is RootController })

        // the same unit again, tapped in the list once more: its screen opens on the history tab
        assertTrue(Screen.waitUntil { unitsList()?.view != null })
        val again = tapUnit("Truck 02")
        // The pager is polled because the reopened screen restores its tab after its view is
        // created.
        assertTrue(Screen.waitUntil { again.view?.findViewById<ViewPager>(R.id.viewPager)?.currentItem == 1 })
    }

    /**
     * The history fragment's view, or null until that tab's fragment exists.
     */
    private fun history(screen: UnitController) = Screen.children(screen).filterIsInstance<UnitHistoryFragment<*>>().firstOrNull()?.view

    /** The calendar's day at [position] ("Today" 0, "Yesterday" 1), scrolled into view. */
    private fun day(screen: UnitController, position: Int, text: String): View? =
        history(screen)?.findViewById<RecyclerView>(R.id.calendar)?.let { it.scrollToPosition(position); it.findViewHolderForAdapterPosition(position)?.itemView }
            ?.let { arrayListOf<View>().also { list -> it.findViewsWithText(list, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull() }

    private fun events(screen: UnitController) = history(screen)?.findViewById<RecyclerView>(R.id.eventsRecyclerView)

    /**
     * The item view type of every adapter position, in order, and an empty list when there is no
     * list or adapter yet.
     */
    private fun types(screen: UnitController) = events(screen)?.adapter?.let { a -> (0 until a.itemCount).map { a.getItemViewType(it) } }.orEmpty()

    /** The history tab of the unit, once it lists today (it opens with the parking begun yesterday). */
    private fun openHistory(name: String): UnitController {
        val screen = openUnit(name)
        screen.view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(30_000) {
            // Ready once the first row that is not a TOTAL row is a PARKING row, the parking the
            // day opens with.
            types(screen).firstOrNull { it != EventType.TOTAL.code } == EventType.PARKING.code
        })
        return screen
    }

    @Test
    fun theHistoryTabListsTheTripsOfTheDayPickedInItsCalendar() {
        val screen = openHistory("Truck 02")
        // yesterday's trips of the stand-in's data, once the calendar takes the tap (not while a day loads)
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(30_000) {
            // While no trip row is listed, the left side is false and Yesterday is clicked. let {
            // false } keeps the poll going regardless of the click, so the tap is repeated until
            // the trips appear.
            EventType.TRIP.code in types(screen) || day(screen, 1, "Yesterday")?.performClick().let { false }
        })
    }

    @Test
    fun aFuelFillingsRowShowsItsTime() {
        val screen = openHistory("Truck 02")
        assertTrue(Screen.waitUntil { day(screen, 1, "Yesterday") != null })
        day(screen, 1, "Yesterday")!!.performClick()
        // the stand-in's filling of yesterday at 14:30 (UTC, the user's time zone)
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(30_000) { EventType.FUELING.code in types(screen) })
        val list = events(screen)!!
        // The index of the first fueling row, scrolled into view so its holder gets bound.
        val row = types(screen).indexOf(EventType.FUELING.code).also { list.scrollToPosition(it) }
        // 14:30 UTC appears in 12-hour format as "2:30 PM".
        assertTrue(Screen.waitUntil { list.findViewHolderForAdapterPosition(row)?.itemView?.let { "2:30 PM" in Screen.texts(it).toString() } == true })
    }

    @Test
    fun aDayIsListedOnceWhenPickedAfterAnother() {
        val screen = openHistory("Truck 02")
        assertTrue(Screen.waitUntil { day(screen, 1, "Yesterday") != null })
        day(screen, 1, "Yesterday")!!.performClick()
        // yesterday's trips, and no day loading after them
        var still = 0
        assertTrue(Screen.waitUntil(30_000) {
            // Counts as loading when the bottom progress bar is shown, and also when it cannot be
            // found, because a null isShown compares as not false.
            val loading = history(screen)?.findViewById<View>(R.id.progressbarBottom)?.isShown != false
            // still counts consecutive polls that show trips with nothing loading and drops to 0
            // otherwise, so the day must stay settled for more than 25 polls in a row.
            still = if (EventType.TRIP.code in types(screen) && !loading) still + 1 else 0
            still > 25
        })
        assertTrue(Screen.waitUntil { day(screen, 0, "Today") != null })
        day(screen, 0, "Today")!!.performClick()
        assertTrue(Screen.waitUntil(30_000) { types(screen).firstOrNull { it != EventType.TOTAL.code } == EventType.PARKING.code })
        // today alone: no divider and today's rows after it
        assertFalse(types(screen).toString(), Screen.waitUntil(5_000) { EventType.EVENT_DIVIDER.code in types(screen) })
    }
}
