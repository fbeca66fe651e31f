/*
 * Walks the logged-in app's units tab to the command list against a stub server, from a unit's
 * long-press menu and from a group's more menu. Helpers find rows by the texts inside the list's
 * laid-out children, and Robolectric's ShadowPopupMenu gives access to the popup the app just
 * showed. Tests check the listed commands, that a command without fields is sent without a form,
 * and that a refused send returns to the list. They also check that a group command some units
 * lack lists those units before the form.
 */
package app.command2

import android.view.View
import android.widget.EditText
import app.account.FieldView
import androidx.recyclerview.widget.RecyclerView
import android.widget.PopupMenu
import com.google.android.material.tabs.TabLayout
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

/**
 * "Send command" in a unit's menu of the units tab (the unit's commands, each opening its form) and
 * in a group's menu (the commands of the group's units, each once).
 */
@RunWith(RobolectricTestRunner::class)
class CommandsListTest {

    /**
     * Created per test instance, so every test has its own server, and the app is pointed at it
     * before login.
     */
    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    /**
     * Searches only the list's current children; first() throws when no row holds the text.
     */
    private fun rowOf(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in Screen.texts(it) }

    /**
     * Collects all texts of all current rows in order, so a row with several texts adds several
     * entries.
     */
    private fun rows(list: RecyclerView): List<String> =
        (0 until list.childCount).flatMap { Screen.texts(list.getChildAt(it)) }

    private fun openUnitsTab() {
        activity = Screen.logIn()
        // Selecting item 1 is followed by a wait for a TabLayout with exactly two tabs.
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
        assertTrue(Screen.waitUntil { activity.findViewById<TabLayout>(R.id.tabLayout)?.tabCount == 2 })
        // the tab shows its first page (groups) before another tab is picked
        assertTrue(Screen.waitUntil { Screen.screens(activity).any { it is groups.GroupsFragment } })
    }

    private fun commandsList(): RecyclerView {
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is CommandsListFragment })
        return Screen.topScreen(activity)!!.view!!.findViewById(R.id.recyclerView)
    }

    @Test
    fun aUnitsCommandsAreListedAndOneOpensItsForm() {
        openUnitsTab()
        // Selects tab 0 explicitly. The wait for the unit's row then gets 20 seconds and prints
        // the screen's texts if it runs out.
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(0)!!.select()
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { "Truck 02" in Screen.texts(activity) })

        rowOf(activity.findViewById(R.id.unitsRecyclerView), "Truck 02").performLongClick()
        // The shadow returns the popup the long press just opened, and the send item must be
        // enabled before it is invoked.
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        assertTrue(menu.menu.findItem(R.id.itemSendCommand).isEnabled)
        menu.menu.performIdentifierAction(R.id.itemSendCommand, 0)

        val list = commandsList()
        // the stand-in's commands of Truck 02, not those of the other units
        assertTrue(Screen.waitUntil { list.childCount == 2 })
        // rows() keeps the list's order, so the two names must also come in this order.
        assertEquals(listOf("Block engine", "Send message"), rows(list))

        rowOf(list, "Send message").performClick()
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is CommandFragment })
        // the form has the field of the message command's template
        val form = Screen.topScreen(activity)!!.view!!.findViewById<android.widget.LinearLayout>(R.id.container)
        assertTrue(Screen.waitUntil { form.childCount == 1 })
        assertEquals("Text", (form.getChildAt(0) as FieldView).label)
    }

    /**
     * Shared path of the single-unit tests: select the tab, wait for the unit's row, long-press
     * it, choose send command, then return the command list.
     */
    private fun unitCommands(unit: String): RecyclerView {
        openUnitsTab()
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(0)!!.select()
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { unit in Screen.texts(activity) })
        rowOf(activity.findViewById(R.id.unitsRecyclerView), unit).performLongClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.itemSendCommand, 0)
        return commandsList()
    }

    @Test
    fun aCommandWithoutFieldsIsSentAtOnce() {
        val list = unitCommands("Truck 02")
        assertTrue(Screen.waitUntil { "Block engine" in rows(list) })
        rowOf(list, "Block engine").performClick()
        // the stand-in accepts only a command the unit has
        assertTrue(Screen.waitUntil { activity.getString(R.string.commands_sent_success) in Screen.texts(activity) })
        // The list stays on top, which shows that no form was opened for a command without fields.
        assertTrue(Screen.topScreen(activity) is CommandsListFragment)
    }

    @Test
    fun aCommandTheServerRefusesShowsTheErrorAndClosesTheForm() {
        val list = unitCommands("Truck 01")
        assertTrue(Screen.waitUntil { "Request video" in rows(list) })
        rowOf(list, "Request video").performClick()
        assertTrue(Screen.waitUntil(20_000) { Screen.topScreen(activity) is CommandFragment })
        val form = Screen.topScreen(activity)!!.view!!
        val fields = form.findViewById<android.widget.LinearLayout>(R.id.container)
        assertTrue(Screen.waitUntil { fields.childCount == 1 })

        // the truck's cameras are on channels 1 and 2: the server refuses channel 3
        ((fields.getChildAt(0) as FieldView).inputView as EditText).setText("3")
        // Submitting a value the server refuses shows the common error and brings the list back on
        // top.
        form.findViewById<View>(R.id.submitButton).performClick()
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil { activity.getString(R.string.commands_error_common) in Screen.texts(activity) })
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is CommandsListFragment })
    }

    @Test
    fun aGroupListsTheCommandsOfItsUnitsOnce() {
        // the groups page is the one shown first; Trucks holds Truck 01 and Truck 02
        openUnitsTab()
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { "Trucks" in Screen.texts(activity) })
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, "Trucks", View.FIND_VIEWS_WITH_TEXT)
        var row = found.first()
        // Climbs from the matched text view through its parents until one contains a more button,
        // and takes that view as the group's row.
        while (row.findViewById<View>(R.id.moreButton) == null) row = row.parent as View
        row.findViewById<View>(R.id.moreButton).performClick()
        val groupMenu = ShadowPopupMenu.getLatestPopupMenu().menu
        assertTrue(groupMenu.findItem(R.id.itemSendCommand).isEnabled)
        groupMenu.performIdentifierAction(R.id.itemSendCommand, 0)

        val list = commandsList()
        // Truck 01's four video commands come with them
        assertTrue(Screen.waitUntil { list.childCount == 7 })
        assertEquals(listOf("Block engine", "Request video", "Send message"), rows(list).filterNot { it.startsWith("_video_") })

        // a command one unit lacks: the form is for the unit that has it, the other is listed over it
        rowOf(list, "Send message").performClick()
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is UnsupportedUnitsFragment })
        val lacking = Screen.topScreen(activity)!!.view!!
        assertTrue(Screen.texts(lacking).toString(), Screen.waitUntil { "Truck 01" in Screen.texts(lacking) && "Truck 02" !in Screen.texts(lacking) })
        // Closing that screen leads on to the form, whose unit-id argument holds only 302, the
        // unit that has the command.
        Screen.topScreen(activity)!!.view!!.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is CommandFragment })
        assertEquals(302L, Screen.topScreen(activity)!!.args.getLongArray(".arg_unit_id")!!.single())
    }
}
