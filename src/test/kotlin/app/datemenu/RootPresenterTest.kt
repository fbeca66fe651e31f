package app.datemenu

import android.view.ViewGroup
import app.login.singlelogin.SingleLoginController
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.google.gson.JsonParser
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screen
import stubserver.StubServer
import java.nio.file.Files
import java.nio.file.Paths

/**
 * The root screen's account-expiry check: after login, RootPresenter asks the server for the
 * account's days left and warns the user once the account is within its warning period.
 */
@RunWith(RobolectricTestRunner::class)
class RootPresenterTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        server.stop()
    }

    private fun topScreen(): Controller? =
        Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
            .backstack.lastOrNull()?.controller

    /** Starts the server stand-in with the demo account's days left set, and logs in by auth hash. */
    private fun loginWithDaysLeft(daysLeft: Int) {
        val data = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/server/data.json")))).asJsonObject
        data.getAsJsonArray("accounts")[0].asJsonObject.addProperty("daysCounter", daysLeft)
        val file = Files.createTempFile("stubdata", ".json")
        Files.write(file, data.toString().toByteArray())
        server = StubServer.start(0, file)
        ClientInfo.updateServerUrl(server.baseUrl())

        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val loginText = activity.getString(R.string.login).uppercase()
        assertTrue(Screen.waitUntil { topScreen() is SingleLoginController && Screen.node(activity, loginText) != null })
        Screen.longPress(activity, loginText)
        Screen.enterText(activity, "0123456789abcdef0123456789abcdef")
        Screen.click(activity, activity.getString(android.R.string.ok))
        assertTrue(Screen.waitUntil { topScreen() is RootController })
    }

    private fun expiryWarning(daysLeft: Int) = activity.getString(
        R.string.settings_account_expires_in_n_days,
        activity.resources.getQuantityString(R.plurals.daysLeft, daysLeft, daysLeft)
    )

    @Test
    fun accountInItsWarningPeriodIsWarnedOnTheRootScreen() {
        // The demo account warns from 10 days before expiry.
        loginWithDaysLeft(3)
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains(expiryWarning(3)) })
    }

    @Test
    fun accountOutsideItsWarningPeriodIsNotWarned() {
        loginWithDaysLeft(120)
        Screen.idle(2000)
        assertFalse(Screen.texts(activity).any { it == expiryWarning(120) })
    }
}
