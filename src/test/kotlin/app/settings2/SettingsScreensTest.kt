package app.settings2

import android.view.View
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
import start.Screen
import stubserver.StubServer

/** The settings tab's screens: the tab bar on its sub-screens, the account screen's exit and the FAQ. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    @Test
    fun tabBarHidesOnASettingsSubScreen() {
        activity = Screen.logIn()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(6)
        val row = activity.getString(R.string.tap_to_change_account)
        assertTrue(Screen.waitUntil { Screen.node(activity, row) != null })
        val bar = activity.findViewById<View>(R.id.bottomView)
        assertEquals(View.VISIBLE, bar.visibility)

        Screen.click(activity, row)
        assertTrue(Screen.waitUntil { bar.visibility == View.GONE })
    }

    @Test
    fun accountScreenExitOpensTheAccountLoginOverTheRootScreen() {
        activity = Screen.logIn()
        activity.getAppComponent().getGeofenceService().handleUiEvent(CommonLoginUiEvent.BackClicked)
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is LoginController })

        activity.onBackPressed()
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is RootController })
    }

    @Test
    fun faqOpensWithItsQuestionsAndAnAnswer() {
        activity = Screen.logIn()
        activity.getAppComponent().getThemeService().handleUiEvent(SettingsEvent.OpenFaq)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(FaqActivity::class.java.name, intent.component?.className)
        assertEquals(server.baseUrl(), intent.getStringExtra(FaqActivity.EXTRA_DOC_URL))

        val faq = Robolectric.buildActivity(FaqActivity::class.java, intent).setup().get()
        Screen.idle(200)
        val question = "How do I see where a unit has been?"
        val texts = { Screen.texts(faq.window.decorView) }
        assertTrue(texts().toString(), texts().contains(question))
        fun find(v: View): View? = if (v is TextView && v.text == question) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(faq.window.decorView)!!.performClick()
        Screen.idle(200)
        assertTrue(texts().toString(), texts().any { it.startsWith("Open the tracks tab") })
    }
}
