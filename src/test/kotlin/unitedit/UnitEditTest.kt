/*
 * Runs the unit editor end to end against a local StubServer. Each test logs in, opens the units
 * list, long-presses a unit's row, and picks the edit item in its popup menu. It then drives the
 * Compose editor through its semantics nodes. Leaving with the back arrow is what saves, and the
 * result message is read from the screen. serverUnits() reads the server's units through a
 * separate session, so the names there show whether a change was sent.
 */
package unitedit

import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import app.batch.BravaroBatchClient
import app.datemenu.RootController
import app.events.api.EventSubscriptionApiImpl
import app.remote.http.HttpClient
import app.session2.BravaroRemoteClient
import bravaro.remote.api.RemoteApiImpl
import com.google.android.material.tabs.TabLayout
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import network.UrlHelper
import okhttp3.OkHttpClient
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowPopupMenu
import start.Screen
import stubserver.StubServer
import unitedit.UnitNameValidation.UnitNameState
import java.time.Duration

/** The unit editor, opened from the unit menu of the units tab; saving renames the unit on the server. */
@RunWith(RobolectricTestRunner::class)
class UnitEditTest {

    /**
     * This is a field initialiser, so each test instance starts its own server and sets ClientInfo
     * before anything connects. tearDown stops the server.
     */
    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    /**
     * Set by openEditorFromUnitMenu, which every UI helper below needs to have run first.
     */
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    /** The server's units, read through the app's units data source with a session of its own. */
    private fun serverUnits(): List<UnitData> {
        // A session of its own keeps these reads apart from the app's session.
        val http = HttpClient(OkHttpClient(), OkHttpClient())
        val sid = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!.sessionId
        return app.unit.remote.UnitRepository(RemoteApiImpl(http), EventSubscriptionApiImpl(http), BravaroBatchClient(http), UrlHelper())
            .getUnits(sid)
    }

    /**
     * A unit without a name counts as an empty string.
     */
    private fun serverUnitNames(): List<String> = serverUnits().map { it.name.orEmpty() }

    /** Logs in, opens the units tab and picks "Edit unit" in the menu of the unit's row. */
    private fun openEditorFromUnitMenu(unitName: String) {
        activity = Screen.logIn()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
        assertTrue(Screen.waitUntil { activity.findViewById<TabLayout>(R.id.tabLayout)?.tabCount == 2 })
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(0)!!.select()
        // Units come from the server, so this wait allows 20 seconds. On failure the message lists
        // the texts on screen.
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { Screen.texts(activity).contains(unitName) })
        // Only rows the list has laid out can be found, and first throws when none of them shows
        // the name.
        val row = rowOf(activity.findViewById<RecyclerView>(R.id.unitsRecyclerView), unitName)
        row.performLongClick()
        // The long click opens a popup menu, and the shadow returns the last one shown.
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        menu.menu.performIdentifierAction(R.id.itemEditUnit, 0)
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is UnitEditController })
        // The wait is for two copies of the name, so a single copy elsewhere on screen does not
        // end it.
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil { Screen.texts(activity).count { it == unitName } >= 2 })
    }

    private fun rowOf(list: RecyclerView, unitName: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { unitName in Screen.texts(it) }

    /** The editor's semantics nodes, merged (a clickable row holds its texts) or not. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(merged: Boolean = false): List<SemanticsNode> {
        // Robolectric draws no frames, so the layout that a frame's draw would run is run here
        val owner = composeRoot(Screen.topScreen(activity)!!.view!!).apply { measureAndLayoutForTest() }.semanticsOwner
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { nodes += node; node.children.forEach(::walk) }
        // The merged tree folds a clickable row's texts into the row's node; the unmerged tree
        // keeps every node apart.
        walk(if (merged) owner.rootSemanticsNode else owner.unmergedRootSemanticsNode)
        return nodes
    }

    private fun tap(node: SemanticsNode) {
        // config[] throws when the node has no click action.
        node.config[SemanticsActions.OnClick].action!!()
        Screen.idle(100)
    }

    /** Taps the back arrow of the editor's top bar (the clickable node at its top left). */
    private fun tapBackArrow() = tap(nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        .minWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left })))

    /**
     * Searches depth first for the first Compose host. runCatching turns a leaf that is not a
     * ViewGroup, or a branch without a host, into null so the search moves on. firstNotNullOf
     * throws when no child holds a host.
     */
    private fun composeRoot(view: View): ViewRootForTest = when {
        view is ViewRootForTest -> view
        else -> (0 until (view as ViewGroup).childCount).firstNotNullOf { runCatching { composeRoot(view.getChildAt(it)) }.getOrNull() }
    }

    @Test
    fun theEditorOpensFromTheUnitMenuAndSavingRenamesTheUnitOnTheServer() {
        openEditorFromUnitMenu("Truck 01")

        Screen.enterText(activity, "Truck 01 North")
        // Leaving by the back arrow is what sends the new name.
        tapBackArrow()

        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is RootController })
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains(activity.getString(R.string.successfully_updated)) })
        // The server's names show the rename and leave the other units untouched.
        assertEquals(listOf("Truck 01 North", "Truck 02", "Van 03"), serverUnitNames())
    }

    @Test
    fun aLibraryIconPickedInThePickerBecomesTheUnitsImageOnTheServer() {
        // A unit without a counter starts from 0.
        val iconCounter = serverUnits().first { it.name == "Truck 02" }.changeIconCounter ?: 0
        openEditorFromUnitMenu("Truck 02")

        // The merged tree is searched so that the tap reaches the clickable row holding the icon
        // label, not the bare text.
        tap(nodes(merged = true).first {
            activity.getString(R.string.unit_icon) in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text }
        })
        // the library's icons, loaded from the server, are the grid's cells
        fun cells() = nodes().filter { it.config.contains(SemanticsProperties.CollectionInfo) }
            .flatMap { it.children }.filter { it.config.contains(SemanticsActions.OnClick) }
        assertTrue(Screen.waitUntil { cells().size == 3 })
        // the picked cell's colour popup asks for a frame on each frame: while it is open, frames come only as the
        // clock runs; then they come as before, and the frame left pending runs (Compose waits for it in later tests too)
        val frameDelay = ShadowChoreographer.getFrameDelay()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        tap(cells().first())
        // This tap comes while frames are paused. The tap made after frames resume is the one
        // whose result is awaited.
        tapBackArrow()
        ShadowChoreographer.setPaused(false)
        ShadowChoreographer.setFrameDelay(frameDelay)
        Screen.idle()
        tapBackArrow()

        assertTrue(Screen.waitUntil { Screen.texts(activity).contains(activity.getString(R.string.successfully_updated)) })
        // Picking an icon raises the server's counter by exactly one.
        assertEquals(iconCounter + 1, serverUnits().first { it.name == "Truck 02" }.changeIconCounter)
    }

    @Test
    fun aNameLeftEmptyShowsTheRuleAndIsNotSent() {
        openEditorFromUnitMenu("Truck 01")

        Screen.enterText(activity, "")
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil {
            Screen.texts(activity).contains(activity.getString(R.string.minimum_4_characters))
        })
        tapBackArrow()

        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is RootController })
        // The names are unchanged, so the empty name was never sent.
        assertEquals(listOf("Truck 01", "Truck 02", "Van 03"), serverUnitNames())
    }

    @Test
    fun aNameTheServerRefusesClosesTheEditorWithTheErrorAndLeavesTheUnitAsItWas() {
        openEditorFromUnitMenu("Truck 01")

        // another unit has that name already
        Screen.enterText(activity, "Truck 02")
        tapBackArrow()

        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is RootController })
        // The editor closes with the error shown, and the server's names stay as they were.
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains(activity.getString(R.string.description_update_error)) })
        assertEquals(listOf("Truck 01", "Truck 02", "Van 03"), serverUnitNames())
    }

    @Test
    fun aNameNeedsFourCharactersAndNoneTheServerRefuses() {
        assertEquals(UnitNameState.VALID, UnitNameValidation.validate("Van 4"))
        // " Va  " is five characters long but only two are not spaces, and it counts as short.
        assertEquals(UnitNameState.SHORT, UnitNameValidation.validate(" Va  "))
        // Braces make a name incorrect even when it is long enough.
        assertEquals(UnitNameState.INCORRECT, UnitNameValidation.validate("Van {4}"))
    }
}
