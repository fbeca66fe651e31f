/*
 * Drives the app from a logged-in root screen under Robolectric and checks what the user sees: a
 * server message popup, the what's-new screen, the rate prompt's snooze and the tabs the bar
 * offers. Every test first calls login, which starts a StubServer from the data file, points the
 * client at it and logs in. tearDown stops that server, so a test that skips login fails on the
 * uninitialised field. Dialog buttons are found by their text, and layout checks compare the
 * window rectangles of the shown views with what a touch at their centre reaches.
 */
package app.datemenu

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import app.di.MainGraph
import app.whatsnew.WhatsNewFragment
import com.google.gson.JsonParser
import com.jalberix.bravaro.App
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.Screen
import stubserver.StubServer
import java.nio.file.Files
import java.nio.file.Paths

/** The root screen after login: the user messages, what's new, the rate prompt's "later" and tab 7. */
@RunWith(RobolectricTestRunner::class)
class RootScreenTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    /**
     * Copies the base data to a temp file, optionally with one extra unread message, so each test
     * gets its own server state. The text goes into the JSON unescaped, so it must hold no quotes
     * or backslashes. The message always has id 9, which the tests look up.
     */
    private fun login(unreadMessage: String? = null) {
        // A relative path resolves against the working directory, so the tests must run from the
        // directory that holds stubs/.
        val data = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/server/data.json")))).asJsonObject
        unreadMessage?.let {
            data.getAsJsonArray("userMessages").add(JsonParser.parseString(
                """{"messageId": 9, "head": "News", "body": "$it", "time": 1765900000, "isRead": false}"""))
        }
        val file = Files.createTempFile("stubdata", ".json")
        Files.write(file, data.toString().toByteArray())
        // The address comes from baseUrl rather than a fixed port, and it is set in ClientInfo
        // before Screen.logIn runs.
        server = StubServer.start(0, file)
        ClientInfo.updateServerUrl(server.baseUrl())
        activity = Screen.logIn()
    }

    private fun graph(): MainGraph = App.from(activity).mainComponent as MainGraph

    /** Taps the tab bar's first tab, as a user does. */
    private fun tapTab() {
        val bar = activity.findViewById<RecyclerView>(R.id.navigationRecyclerView)
        // performClick calls the click listener directly, with no touch dispatch. getChildAt(0) is
        // the first attached child, which is the first tab while the bar sits at its start.
        bar.getChildAt(0).performClick()
        Screen.idle(500)
    }

    /**
     * Returns null while no dialog is showing. Otherwise it searches the dialog's decor view depth
     * first and returns the first TextView whose text equals the given one, ignoring case; buttons
     * are TextViews.
     */
    private fun dialogButton(text: String): View? {
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: return null
        fun find(v: View): View? = if (v is TextView && v.text.toString().equals(text, true)) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(root)
    }

    @Test
    fun unreadServerMessageShowsItsPopupAfterLogin() {
        login(unreadMessage = "The new report templates are ready.")
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("The new report templates are ready.") })
    }

    @Test
    fun aMessageReadStaysReadWhenTheServerIsAskedAgain() {
        login(unreadMessage = "Tyre check due.")
        assertTrue(Screen.waitUntil { dialogButton(activity.getString(android.R.string.ok)) != null })
        dialogButton(activity.getString(android.R.string.ok))!!.performClick()
        // Reads the stored flag afresh on each call. single fails if message 9 is missing or
        // duplicated.
        val read = { graph().userMessageStore.getMessages().single { it.messageId == 9 }.isRead == true }
        assertTrue(Screen.waitUntil { read() })

        // what the activity's refresh asks for
        graph().userMessageRepository.getUserMessages(true, 1, "demo")
        // Checked at once after the refetch returns, with no waiting, so the stored state after
        // that call decides it.
        assertTrue(read())
    }

    @Test
    fun whatsNewShowsOnceAfterTheAppHasBeenUsedAndNotOnAFreshInstall() {
        login()
        val item = activity.resources.getStringArray(R.array.whats_new_items)[0]
        // On a fresh login the root screen is still on top after a second, so what's new has not
        // been shown.
        Screen.idle(1000)
        assertTrue(Screen.topScreen(activity) is RootController)

        // One tab tap counts as use, so reopening the root must now show what's new with the first
        // item of the list.
        tapTab()
        activity.getAppComponent().getAppNavigator().openRoot()
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is WhatsNewFragment && Screen.texts(activity).contains(item) })
        activity.findViewById<View>(R.id.continueButton).performClick()
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is RootController })

        // A second reopen must leave the root screen on top, so what's new is shown only once.
        activity.getAppComponent().getAppNavigator().openRoot()
        Screen.idle(1000)
        assertTrue(Screen.topScreen(activity) is RootController)
    }

    @Test
    fun askMeLaterPutsTheRatePromptOffForAWeek() {
        login()
        // "Later" a week and a day ago: the prompt is due again
        graph().userSettings.setSelectedUnitId(System.currentTimeMillis() - 8 * 24 * 3600_000L)
        Thread.sleep(10_500) // the prompt waits ten seconds after the root screen resumed
        tapTab()
        val later = activity.getString(R.string.ask_me_later)
        assertTrue(Screen.waitUntil { dialogButton(later) != null })

        dialogButton(later)!!.performClick()
        // The tap on later must bring the stored count to 2, and the next tab tap must then show
        // no prompt.
        assertTrue(Screen.waitUntil { graph().userSettings.getLaterCount() == 2 })
        tapTab()
        assertTrue(dialogButton(later) == null)
    }

    @Test
    fun tabSevenIsNotOfferedWithoutTheBuildsCustomTab() {
        login()
        val bar = activity.findViewById<RecyclerView>(R.id.navigationRecyclerView)
        // The bar creates views only for visible positions, so each position is scrolled into view
        // and given 100 ms before its holder's texts are read. A holder that is still missing adds
        // no titles.
        val titles = (0 until bar.adapter!!.itemCount).flatMap { i ->
            bar.scrollToPosition(i)
            Screen.idle(100)
            bar.findViewHolderForAdapterPosition(i)?.itemView?.let { Screen.texts(it) }.orEmpty()
        }
        assertTrue(titles.toString(), titles.contains(activity.getString(R.string.settings)))
        assertFalse(titles.toString(), titles.contains(activity.getString(R.string.remote_apps)))
    }

    /** The view's place in the window. */
    private fun box(view: View): Rect {
        // Example: a 100×40 view at window position (10, 20) gives Rect(10, 20, 110, 60).
        val place = IntArray(2).also { view.getLocationInWindow(it) }
        return Rect(place[0], place[1], place[0] + view.width, place[1] + view.height)
    }

    /** Presses and releases at the view's centre, through the window, as a finger does. */
    private fun touch(view: View) {
        val x = box(view).exactCenterX()
        val y = box(view).exactCenterY()
        // Both events share one down time, and the up event is stamped 50 ms later. Dispatch
        // starts at the decor view, so hit testing and any interception by parents run as they do
        // for a real touch.
        val time = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The view a touch at (x, y) reaches: the topmost clickable one under it, as a window dispatches it. */
    private fun touched(view: View, x: Int, y: Int): View? {
        // A hidden view, or one whose box misses the point, takes nothing, and its whole subtree
        // is skipped. Rect.contains leaves out the right and bottom edges.
        if (!view.isShown || !box(view).contains(x, y)) return null
        // Children are tried from the top of the drawing order: higher z first, then the later
        // index. At equal z, child 3 is tried before child 1. The first child that yields a view
        // wins; if none does, a clickable group takes the touch itself.
        if (view is ViewGroup) {
            (0 until view.childCount).map { view.getChildAt(it) }.withIndex()
                .sortedWith(compareByDescending<IndexedValue<View>> { it.value.z }.thenByDescending { it.index })
                .firstNotNullOfOrNull { touched(it.value, x, y) }?.let { return it }
        }
        return view.takeIf { it.isClickable }
    }

    /**
     * What is wrong with the controls and texts shown outside scrolling lists: 0 px, not wholly in the
     * window, a control that a touch at its centre does not reach, or a text over another text.
     */
    private fun misplacedControls(): List<String> {
        val window = activity.window.decorView
        // Filled in preorder, so parents come before children and earlier siblings before later
        // ones. The text overlap check depends on this order.
        val shown = mutableListOf<View>()
        fun visit(view: View) {
            if (!view.isShown) return
            if (view.isClickable || (view is TextView && !view.text.isNullOrEmpty())) shown += view
            // A scrolling container is listed if it is clickable, but its children are not
            // entered.
            if (view is ViewGroup && view !is RecyclerView && view !is ViewPager && view !is ScrollView && view !is NestedScrollView) {
                for (i in 0 until view.childCount) visit(view.getChildAt(i))
            }
        }
        visit(window)
        val bounds = shown.associateWith { box(it) }
        fun name(view: View) = (if (view.id == View.NO_ID) view.javaClass.simpleName else activity.resources.getResourceEntryName(view.id)) +
            ((view as? TextView)?.text?.let { " \"$it\"" } ?: "") + " ${bounds[view]}"
        // a screen's own layout: a screen drawn over another (a panel over a map) is the code's choice
        val screens = Screen.screens(activity).mapNotNull { it.view }.toSet()
        // Walks up the parent chain to the first view that belongs to a screen. It gives null if
        // there is none, and two views that both give null count as the same screen.
        fun screen(view: View): Any? = generateSequence<Any>(view) { (it as? View)?.parent }.firstOrNull { it in screens }
        val texts = shown.filter { it is TextView && !it.text.isNullOrEmpty() }
        // Each view gets at most one finding, checked in this order: empty box, outside the
        // window, touch taken by another view, then overlap with an earlier text.
        return shown.mapNotNull { view ->
            val box = bounds.getValue(view)
            // Rect.centerX rounds down, so Rect(10, 20, 110, 60) is probed at (60, 40).
            val hit = touched(window, box.centerX(), box.centerY())
            when {
                box.isEmpty -> "${name(view)}: 0 px"
                box.left < 0 || box.top < 0 || box.right > window.width || box.bottom > window.height -> "${name(view)}: off the screen"
                // A hit on one of the control's own descendants counts as reaching it. A hit on a
                // view of another screen is not reported.
                view.isClickable && hit != null && hit !== view && !isDescendant(hit, view) && screen(hit) === screen(view) ->
                    "${name(view)}: a touch reaches ${name(hit)}"
                else -> texts.firstOrNull { it !== view && texts.indexOf(it) < texts.indexOf(view) && screen(it) === screen(view) &&
                    Rect.intersects(bounds.getValue(it), box) }
                    ?.let { "${name(view)}: over ${name(it)}" }
            }
        }
    }

    /**
     * The walk starts at the parent, so a view is not its own descendant. It ends when getParent
     * returns null.
     */
    private fun isDescendant(view: View, of: View): Boolean = generateSequence(view.parent) { it.parent }.any { it === of }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun onAPhoneEachTabOpensByATouchAndShowsItsControlsWhole() {
        login()
        val bar = activity.findViewById<RecyclerView>(R.id.navigationRecyclerView)
        // The class of the top screen's first child controller, or null. Tabs are told apart by
        // this class.
        val tab = { Screen.children(Screen.topScreen(activity)).firstOrNull()?.javaClass }
        val opened = mutableListOf(tab())
        // Positions 1 up to the last, then 0, so every touch leaves the tab that is open and the
        // walk ends on the first tab. With four tabs the order is 1, 2, 3, 0.
        for (i in (1 until bar.adapter!!.itemCount) + 0) {
            bar.scrollToPosition(i)
            Screen.idle(200)
            // The touch goes through the window rather than performClick, so a tab covered by
            // another view does not open.
            touch(bar.findViewHolderForAdapterPosition(i)!!.itemView)
            assertTrue("tab $i did not open", Screen.waitUntil { tab() != opened.last() })
            opened += tab()
            Screen.idle(1500)
            assertEquals("tab $i: ${tab()?.simpleName}", emptyList<String>(), misplacedControls())
        }
        // The tab open after login must be the one at position 0. With n tabs, the n + 1 entries
        // must hold n different classes, so no two tabs open the same controller.
        assertEquals(opened.first(), opened.last())
        assertEquals(bar.adapter!!.itemCount, opened.distinct().size)
    }
}
