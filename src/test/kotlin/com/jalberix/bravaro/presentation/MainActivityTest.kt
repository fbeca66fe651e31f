/*
 * Drives MainActivity through Robolectric against a StubServer whose base URL is set into
 * ClientInfo before each test. Helpers read the top controller from the Conductor router and
 * perform the login gesture through Screen helpers. The tests cover the splash and login screens
 * without a session, login with a hash to the root tab bar, a restart that reuses the stored
 * session, a restart that falls back to the saved account, and the error shown for an unknown
 * hash. Results arrive asynchronously, so every check polls with Screen.waitUntil.
 */
package com.jalberix.bravaro.presentation

import android.view.ViewGroup
import app.datemenu.RootController
import app.login.singlelogin.SingleLoginController
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import config.ClientInfo
import login.LoginController
import login.splash.SplashController
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefs.PreferenceStore
import start.Screen
import stubserver.StubServer

/**
 * The app's start: splash, the startup login, the auth-hash login against the server stand-in and
 * the root screen with its tab bar.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // The server is started and ClientInfo is pointed at it before any activity launches, so
        // every launch in the test talks to this server.
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
    }

    @After
    fun tearDown() {
        // Stopping the server after each test means the next test starts a new one with its own
        // base URL.
        server.stop()
    }

    /** The controller on top of the screen router (attachRouter hands back the one attached). */
    private fun topScreen(): Controller? =
        Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
            .backstack.lastOrNull()?.controller

    /**
     * Screen text is matched in upper case, the form in which the login label is compared on
     * screen.
     */
    private val loginText get() = activity.getString(R.string.login).uppercase()

    private fun launch() {
        // setup() runs the whole create, start, resume and visible lifecycle before the activity
        // is returned.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun loginWithHash(hash: String) {
        launch()
        // The login label must be on screen as well as the controller on top; otherwise the long
        // press would find no node.
        assertTrue(Screen.waitUntil { topScreen() is SingleLoginController && Screen.node(activity, loginText) != null })
        // A long press on the login label, text entry and OK is the path used here to submit an
        // auth hash.
        Screen.longPress(activity, loginText)
        Screen.enterText(activity, hash)
        Screen.click(activity, activity.getString(android.R.string.ok))
    }

    @Test
    fun launchShowsSplashThenLoginWithoutSession() {
        // Only create() has run, so the first controller on the router can be checked before the
        // rest of the lifecycle moves the screen on.
        val launching = Robolectric.buildActivity(MainActivity::class.java).create()
        activity = launching.get()
        assertTrue(topScreen() is SplashController)

        // Finishing the lifecycle lets the app move from the splash screen to the login screen.
        launching.start().postCreate(null).resume().visible()

        assertTrue(Screen.waitUntil { topScreen() is SingleLoginController })
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains(loginText) })
    }

    @Test
    fun loginWithKnownAuthHashReachesRootWithTabBar() {
        loginWithHash("0123456789abcdef0123456789abcdef")

        assertTrue(Screen.waitUntil { topScreen() is RootController })
        val tabBar = activity.findViewById<RecyclerView>(R.id.navigationRecyclerView)
        // The tab bar fills asynchronously, so the test waits for its first child before reading
        // the texts.
        assertTrue(Screen.waitUntil { tabBar.childCount > 0 })
        val texts = Screen.texts(activity)
        // The collected texts are the failure message, so a missing tab label shows what was on
        // screen instead.
        assertTrue(texts.toString(), texts.containsAll(listOf(activity.getString(R.string.map), activity.getString(R.string.monitoring))))
    }

    @Test
    fun restartAfterLoginRestoresSessionWithoutLogin() {
        loginWithHash("0123456789abcdef0123456789abcdef")
        assertTrue(Screen.waitUntil { topScreen() is RootController })

        // No server to log in with: only the stored session can open the root screen.
        ClientInfo.updateServerUrl("http://127.0.0.1:1")
        // The relaunch reaches the root only if the session stored by the first login is used.
        launch()

        assertTrue(Screen.waitUntil { topScreen() is RootController })
        // No error message means the root was opened without a failed server call being reported.
        assertTrue(Screen.texts(activity).none { it == activity.getString(R.string.something_went_wrong_try_again) })
    }

    @Test
    fun restartWithoutStoredSessionOffersSavedAccountWhichLogsInAgain() {
        loginWithHash("0123456789abcdef0123456789abcdef")
        assertTrue(Screen.waitUntil { topScreen() is RootController })

        // The stored session is gone (as after a logout); the saved account stays.
        PreferenceStore(activity).clearAll()
        launch()
        // "demo" is the saved account's entry; the test waits until it is both shown and on a
        // LoginController screen.
        assertTrue(Screen.waitUntil { topScreen() is LoginController && Screen.node(activity, "demo") != null })
        Screen.click(activity, "demo")

        assertTrue(Screen.waitUntil { topScreen() is RootController })
    }

    @Test
    fun wrongAuthHashShowsAppErrorAndReturnsToLogin() {
        // A hash the server does not accept.
        loginWithHash("ffffffffffffffffffffffffffffffff")

        val error = activity.getString(R.string.something_went_wrong_try_again)
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains(error) })
        assertTrue(Screen.waitUntil { topScreen() is SingleLoginController })
        // Exactly one error text means the failure is reported once, not once per retry or screen.
        assertEquals(1, Screen.texts(activity).count { it == error })
    }
}
