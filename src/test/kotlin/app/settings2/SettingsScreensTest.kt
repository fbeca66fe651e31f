/*
 * Drives the settings tab of MainActivity after Screen.logIn(). Controls are reached through
 * Compose semantics nodes and Android views, and the tests poll with Screen.waitUntil because
 * navigation and loading finish asynchronously. The server starts in a field initializer, so every
 * test instance gets its own StubServer and ClientInfo points at it before logIn runs. Clickable
 * Compose nodes are found by walking up from a text node to the nearest ancestor with an OnClick
 * action. A button that reacts only to real touches gets MotionEvents dispatched to its host view.
 * The password test checks its result by logging in to the server directly over HTTP.
 */
package app.settings2

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import app.datemenu.RootController
import app.ui.accountlist.CommonLoginUiEvent
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import com.jalberix.faq.presenter.FaqActivity
import config.ClientInfo
import login.LoginController
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.Screen
import stubserver.StubServer
import java.net.URL
import java.net.URLEncoder

/** The settings tab's screens: the tab bar on its sub-screens, the account screen's exit and the FAQ. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    /**
     * JUnit creates a new instance for each test, so this initializer runs once per test and
     * before the test body calls logIn.
     */
    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    @Test
    fun tabBarHidesOnASettingsSubScreen() {
        activity = Screen.logIn()
        // Navigation index 6 opens the settings tab. The account row's text appearing is taken as
        // the sign that the list has composed.
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(6)
        val row = activity.getString(R.string.tap_to_change_account)
        assertTrue(Screen.waitUntil { Screen.node(activity, row) != null })
        val bar = activity.findViewById<View>(R.id.bottomView)
        assertEquals(View.VISIBLE, bar.visibility)

        Screen.click(activity, row)
        // Opening a sub-screen hides the bottom bar. It is GONE rather than INVISIBLE, so it takes
        // no space.
        assertTrue(Screen.waitUntil { bar.visibility == View.GONE })
    }

    @Test
    fun accountScreenExitOpensTheAccountLoginOverTheRootScreen() {
        activity = Screen.logIn()
        // BackClicked goes straight to the account list view model without a tap. It is expected
        // to push LoginController, and the system back then pops to RootController.
        activity.getAppComponent().getAccountListViewModel().handleUiEvent(CommonLoginUiEvent.BackClicked)
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is LoginController })

        activity.onBackPressed()
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is RootController })
    }

    @Test
    fun faqOpensWithItsQuestionsAndAnAnswer() {
        activity = Screen.logIn()
        activity.getAppComponent().getSettingsViewModel().handleUiEvent(SettingsEvent.OpenFaq)
        // Robolectric records started intents instead of launching them. The FAQ activity is built
        // from this same intent below, so it gets exactly the extras the app set.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(FaqActivity::class.java.name, intent.component?.className)
        // The document URL passed to the FAQ is the server's base URL, so questions and answers
        // come from the StubServer.
        assertEquals(server.baseUrl(), intent.getStringExtra(FaqActivity.EXTRA_DOC_URL))

        // setup() takes the activity through create, start and resume; the idle that follows lets
        // its content load.
        val faq = Robolectric.buildActivity(FaqActivity::class.java, intent).setup().get()
        Screen.idle(200)
        val question = "How do I see where a unit has been?"
        val texts = { Screen.texts(faq.window.decorView) }
        assertTrue(texts().toString(), texts().contains(question))
        // Depth-first search over the view tree for the TextView showing the question. It returns
        // the first match in child order, or null, which the force-unwrap below turns into a
        // failure.
        fun find(v: View): View? = if (v is TextView && v.text == question) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(faq.window.decorView)!!.performClick()
        Screen.idle(200)
        // Tapping the question expands it, and the answer text becomes visible.
        assertTrue(texts().toString(), texts().any { it.startsWith("Open the tracks tab") })
    }

    /** Logs in and opens the settings row [title] (a tall screen holds the whole list). */
    private fun openSettingsRow(title: Int) {
        activity = Screen.logIn()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(6)
        // The row is clicked only after its text is found, because the list composes after the tab
        // is selected.
        assertTrue(Screen.waitUntil { Screen.node(activity, activity.getString(title)) != null })
        Screen.click(activity, activity.getString(title))
    }

    /**
     * Walks from this node through its parents to the first one carrying OnClick and invokes that
     * action directly. It throws NoSuchElementException when no ancestor is clickable.
     */
    private fun SemanticsNode.click() =
        generateSequence(this) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()

    @Test
    @Config(qualifiers = "h2000dp")
    fun aPasswordChangedInTheSettingsIsTheOneTheServerTakes() {
        openSettingsRow(R.string.change_password)
        // A lambda rather than a value, because semantics nodes are snapshots and must be looked
        // up again after each recomposition. The three editable fields are used by index: current,
        // new, confirm.
        val fields = { Screen.nodes(activity).filter { SemanticsActions.SetText in it.config } }
        assertTrue(Screen.waitUntil { fields().size == 3 })
        fun type(field: Int, text: String) {
            // SetText replaces the whole field content, and the idle lets the view model's state
            // reach the UI before the next step.
            fields()[field].config[SemanticsActions.SetText].action!!(AnnotatedString(text))
            Screen.idle(100)
        }
        // the button (AppButton, its label in capitals) acts on a press and its release, so it is tapped
        val label = activity.getString(R.string.change_password).uppercase()
        // Screen.node returns a pair: the hosting View, used as the touch target, and the
        // semantics node.
        val root = Screen.node(activity, label)!!.first as View
        // Looked up again on each call so that the disabled flag and the bounds are current.
        val button = { generateSequence(Screen.node(activity, label)!!.second) { it.parent }.first { SemanticsActions.OnClick in it.config } }
        // With the fields empty, the button carries the Disabled property.
        assertTrue(SemanticsProperties.Disabled in button().config)

        // a confirmation that differs is shown as such, and the button stays off
        listOf("demo123", "Fleet#2024", "Fleet#2025").forEachIndexed { i, it -> type(i, it) }
        // Indices 0, 1 and 2 received the current, new and a different confirmation, so the
        // mismatch message is shown.
        assertTrue(Screen.texts(activity).contains(activity.getString(R.string.passwords_do_not_match)))
        assertTrue(SemanticsProperties.Disabled in button().config)
        // Retyping the confirmation to match the new password is what enables the button.
        type(2, "Fleet#2024")
        // The centre of the button's bounds in root coordinates. These are the same coordinates
        // the root view receives in dispatchTouchEvent.
        val at = button().boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        // DOWN, then a 50 ms idle, then UP at the same point. The press and its release are
        // separate events, so the button sees a full tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        Screen.idle(50)
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))

        // The login request carries the new password as URL-encoded JSON, so the test checks the
        // server's side rather than the UI.
        val params = URLEncoder.encode("{\"user\":\"demo\",\"password\":\"Fleet#2024\"}", "UTF-8")
        val login = { URL("${server.baseUrl()}/bravaro/ajax.html?svc=core/login&params=$params").readText() }
        // Polled because the change request is sent asynchronously after the tap. Any reply
        // without "error" counts as a successful login.
        assertTrue(Screen.waitUntil { !login().contains("error") })
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun twoNavigationMenuChangesAreMadeInOneVisit() {
        openSettingsRow(R.string.navigation_menu_header_title)
        // The tab count of the navigation panel's list is read before any change, as the baseline
        // for the final check.
        val bar = activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).findViewById<RecyclerView>(R.id.navigationRecyclerView)
        val tabs = bar.adapter!!.itemCount
        // Only toggles that are on and enabled count. Disabled toggles are skipped because they
        // cannot be switched.
        val shown = { Screen.nodes(activity).filter { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On && SemanticsProperties.Disabled !in it.config } }
        assertTrue(Screen.waitUntil { shown().size >= 2 })

        // two entries hidden, one after the other, on the same screen
        repeat(2) {
            // Each round switches off the first shown entry and waits for the count to drop by
            // one. For example, 5 becomes 4, then 3, all on the same screen.
            val left = shown().size
            shown().first().click()
            assertTrue(Screen.waitUntil { shown().size == left - 1 })
        }
        // the app bar's back arrow, top left
        Screen.nodes(activity).filter { SemanticsActions.OnClick in it.config }.minBy { it.boundsInRoot.top + it.boundsInRoot.left }.click()
        // The two hidden entries reach the tab bar once the screen is left, leaving two items
        // fewer than at the start.
        assertTrue(Screen.waitUntil { bar.adapter!!.itemCount == tabs - 2 })
    }
}
