/*
 * Checks the account-expiry warning after a real login, with the stub server's data changed per
 * test. loginWithDaysLeft writes the first account's days counter into a temp data file, starts
 * the server on it and logs in. expiryWarning builds the exact text the root screen should show,
 * using the plural form for the count.
 */
package app.datemenu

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

    private fun topScreen(): Controller? = Screen.topScreen(activity)

    /** Starts the server stand-in with the demo account's days left set, and logs in by auth hash. */
    private fun loginWithDaysLeft(daysLeft: Int) {
        val data = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/server/data.json")))).asJsonObject
        data.getAsJsonArray("accounts")[0].asJsonObject.addProperty("daysCounter", daysLeft)
        val file = Files.createTempFile("stubdata", ".json")
        Files.write(file, data.toString().toByteArray())
        server = StubServer.start(0, file)
        // The app must point at this server before logIn.
        ClientInfo.updateServerUrl(server.baseUrl())

        activity = Screen.logIn()
    }

    /**
     * Nests the quantity string, whose plural form is chosen by daysLeft, inside the warning
     * format, so the expected text matches the app's wording exactly.
     */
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
        // Nothing signals that a warning is absent, so the test waits a fixed two seconds and then
        // checks that the text never appeared.
        Screen.idle(2000)
        assertFalse(Screen.texts(activity).any { it == expiryWarning(120) })
    }
}
