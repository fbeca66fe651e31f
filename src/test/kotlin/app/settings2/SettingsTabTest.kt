/*
 * Logs in through Screen.logIn with ClientInfo pointed at this instance's own StubServer. It then
 * selects navigation index 6 and checks that the settings list shows the logged-in account and two
 * known rows. The server is created per test instance in a field initializer and stopped in
 * tearDown.
 */
package app.settings2

import app.datemenu.RootController
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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

    private fun topScreen(): Controller? = Screen.topScreen(activity)

    @Test
    fun settingsTabShowsTheSettingsList() {
        activity = Screen.logIn()

        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(6)

        // the list under the app bar: the logged-in account and the settings rows
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("demo") })
        val texts = Screen.texts(activity)
        // Passing the collected texts as the message shows everything on screen when the assertion
        // fails.
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.tap_to_change_account)))
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.sound)))
    }
}
