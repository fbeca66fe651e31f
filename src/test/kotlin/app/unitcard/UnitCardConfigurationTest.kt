/*
 * Checks the unit-card settings screen on a fresh MainActivity that is never logged in. setUp
 * starts a StubServer and points ClientInfo at it, builds the activity, and attaches to the router
 * of its container. It waits for the login screen, then shows UnitCardConfigurationController over
 * it. The tests drive the screen through the activity-scoped UnitCardConfigurationViewModel. They
 * then read what userPreferences has persisted and what texts are on screen.
 */
package app.unitcard

import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.di.MainGraph
import app.login.singlelogin.SingleLoginController
import app.unitcard.configuration.UnitCardConfigurationController
import app.unitcard.fieldtype.FieldValueType
import app.unitcard.fieldtype.UiEvent
import app.unitcard.fieldtype.UnitCardIndicator
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.jalberix.bravaro.App
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screen
import stubserver.StubServer

/** The unit-card settings (title, subtitle, bottom row, indicators) as the app opens them. */
@RunWith(RobolectricTestRunner::class)
class UnitCardConfigurationTest {

    private lateinit var server: StubServer
    /**
     * Kept as the controller rather than the activity, so a test can call recreate() to simulate a
     * rotation.
     */
    private lateinit var started: org.robolectric.android.controller.ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var router: Router

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        started = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = started.get()
        // top() reads the backstack of this router, which belongs to the activity's container
        // view.
        router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
        // The settings screen is shown only after the login controller is on top, so the two
        // pushes do not race.
        assertTrue(Screen.waitUntil { top() is SingleLoginController })
        // Passing false to showController; the test relies on the screen showing the unit_view
        // text next.
        activity.showController(UnitCardConfigurationController(), false)
        assertTrue(Screen.waitUntil { Screen.node(activity, activity.getString(R.string.unit_view)) != null })
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Gives null while the backstack is empty.
     */
    private fun top(): Controller? = router.backstack.lastOrNull()?.controller

    /**
     * Returns null until a setting has been saved, which is why callers use saved()?. in their
     * waits.
     */
    private fun saved() = (App.from(activity).mainComponent as MainGraph).userPreferences.getUnitCardConfiguration()

    /** The settings' view model, as the screens hold it. */
    private fun viewModel() = ViewModelProvider(activity)[UnitCardConfigurationViewModel::class.java]

    @Test
    fun subtitleChosenIsShownAndKept() {
        // a user with nothing saved starts with the unit name, no subtitle, the address and every indicator
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf(activity.getString(R.string.unit_name), activity.getString(R.string.none))))

        // The subtitle change is expected to be saved; the other fields are saved with their
        // defaults.
        viewModel().handleUiEvent(UiEvent.SubtitleChanged(FieldValueType.GEO_FENCES))

        assertTrue(Screen.waitUntil { saved()?.subtitle == FieldValueType.GEO_FENCES.value })
        assertEquals(FieldValueType.UNIT_NAME.value, saved()!!.title)
        // All indicator ids are expected, in enum declaration order.
        assertEquals(UnitCardIndicator.values().map { it.id }, saved()!!.indicators)
        assertTrue(Screen.waitUntil { Screen.node(activity, activity.getString(R.string.geofences)) != null })
    }

    @Test
    fun indicatorSwitchedOffLeavesTheCardAndSearchNarrowsTheRows() {
        val viewModel = viewModel()
        // The search "IGN" is expected to leave exactly one row, titled with the ignition string.
        viewModel.handleUiEvent(UiEvent.SearchTextChanged("IGN"))
        assertEquals(listOf(activity.getString(R.string.ignition)), viewModel.uiState.value.indicators.map { it.title })

        // Disabling an indicator writes the configuration without it.
        viewModel.handleUiEvent(UiEvent.IndicatorDisabled(UnitCardIndicator.SPEED.id))

        assertTrue(Screen.waitUntil { saved() != null && UnitCardIndicator.SPEED.id !in saved()!!.indicators })
        // the card's other indicators stay, in the card's order
        assertEquals(UnitCardIndicator.values().drop(1).map { it.id }, saved()!!.indicators)
        // The summary line is the on-screen text that starts with the ignition title; it must no
        // longer mention speed.
        val summary = Screen.texts(activity).first { it.startsWith(activity.getString(R.string.ignition)) }
        assertTrue(summary, !summary.contains(activity.getString(R.string.speed)))
    }

    @Test
    fun afterARotationTheScreenIsBuiltOnTheNewActivity() {
        val screen = top() as UnitCardConfigurationController
        // recreate() destroys the activity and builds a new one; get() returns the new instance.
        val rotated = started.recreate().get()
        // The same controller object must end up on top, now on the rotated activity.
        assertTrue(Screen.waitUntil { Screen.topScreen(rotated) === screen && screen.view != null })
        // The view must be inflated again with the new activity as its context, not the destroyed
        // one.
        assertSame(rotated, screen.view!!.context)
    }
}
