package app.settings2

import android.view.ViewGroup
import app.datemenu.RootController
import app.login.singlelogin.SingleLoginController
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screen
import stubserver.StubServer

/** The settings tab (tab 6) of the root screen, opened in the app's activity after login. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {

    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    private fun topScreen(): Controller? =
        Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
            .backstack.lastOrNull()?.controller

    @Test
    fun settingsTabShowsTheSettingsList() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val loginText = activity.getString(R.string.login).uppercase()
        assertTrue(Screen.waitUntil { topScreen() is SingleLoginController && Screen.node(activity, loginText) != null })
        Screen.longPress(activity, loginText)
        Screen.enterText(activity, "0123456789abcdef0123456789abcdef")
        Screen.click(activity, activity.getString(android.R.string.ok))
        assertTrue(Screen.waitUntil { topScreen() is RootController })

        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(6)

        // the list under the app bar: the logged-in account and the settings rows
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("demo") })
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.tap_to_change_account)))
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.sound)))
    }
}
