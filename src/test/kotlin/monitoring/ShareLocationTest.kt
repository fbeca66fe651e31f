/*
 * Tests location sharing from the units tab against a stub server, driving the real activity under
 * Robolectric. A helper logs in, opens the units tab, reaches the units list's presenter and
 * brings up the PlaybackView sharing screen for one unit. The tests then press a duration button
 * and check both the Android share intent and the tokens the server holds, read through a separate
 * session of their own. In the failing case the app's session is logged out on the server first,
 * so the test expects an error toast, no intent and no new token.
 */
package monitoring

import android.content.Intent
import android.view.View
import app.datemenu.RootController
import app.di.MainGraph
import app.monitoring2.UnitsFragment
import app.remote.http.HttpClient
import app.session2.BravaroRemoteClient
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.jalberix.bravaro.App
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Screen
import stubserver.StubServer

/** Location sharing: "Share location" in a unit's menu opens the sharing screen; a duration makes a link on the server. */
@RunWith(RobolectricTestRunner::class)
class ShareLocationTest {

    /**
     * A new server for each test instance, with the app's URL set before Screen.logIn builds the
     * activity.
     */
    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    /**
     * Logs in, opens the units tab and asks its list's presenter to share the unit, as the list's
     * "Share location" menu item does (the item is enabled once the unit's state has come with the
     * server's events, which the stand-in sends only with new messages).
     */
    private fun openSharingFromUnitsList(unitName: String, unitId: Long): PlaybackView {
        activity = Screen.logIn()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews)!!.selectItem(1)
        // The tab strip appears asynchronously, so the wait for two tabs comes before tab 0, the
        // units tab, is selected.
        assertTrue(Screen.waitUntil { activity.findViewById<TabLayout>(R.id.tabLayout)?.tabCount == 2 })
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(0)!!.select()
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { Screen.texts(activity).contains(unitName) })
        // The casts and single() fail at once if the screen tree is not the expected root,
        // monitoring tab and one units list.
        val root = Screen.topScreen(activity) as RootController
        val tab = Screen.children(root).filterIsInstance<MonitoringController>().single()
        val list = Screen.children(tab).filterIsInstance<UnitsFragment>().single()
        // deleteUnits is called with the unit's id, and the next line expects this call to bring
        // the sharing screen to the top.
        list.presenter.deleteUnits(longArrayOf(unitId))
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is PlaybackView })
        return Screen.topScreen(activity) as PlaybackView
    }

    private fun graph() = App.from(activity).mainComponent as MainGraph

    /** The user's tokens on the server (token/list), read with a session of their own. */
    private fun serverTokens() = run {
        // A fresh client logs in on its own, so the server's tokens can still be read after the
        // app's own session has been logged out.
        val sid = BravaroRemoteClient(HttpClient(OkHttpClient(), OkHttpClient()))
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!.sessionId
        val body = FormBody.Builder().add("svc", "token/list").add("params", "{}").add("sid", sid).build()
        val reply = OkHttpClient().newCall(Request.Builder().url("${server.baseUrl()}/bravaro/ajax.html").post(body).build()).execute()
        // asJsonArray throws unless token/list replies with an array; every element is read as an
        // object with fields such as h, dur and items.
        JsonParser.parseString(reply.body!!.string()).asJsonArray.map { it.asJsonObject }
    }

    @Test
    fun oneHourCreatesALinkForTheUnitOnTheServerAndOpensTheShareSheet() {
        val screen = openSharingFromUnitsList("Truck 01", 301)
        val oneHour = screen.view!!.findViewById<View>(R.id.shareDuration1)!!
        assertTrue(Screen.texts(activity).contains("1 hour"))
        oneHour.performClick()

        // peek leaves the started intent in place, so nextStartedActivity can take it right after.
        assertTrue(Screen.waitUntil { shadowOf(activity).peekNextStartedActivity() != null })
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the SEND intent in EXTRA_INTENT, and the shared link is that
        // intent's text.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val link = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(link, link.startsWith("${server.baseUrl()}/locator?t="))
        // the link's token is on the server: for the unit (Truck 01 is 301), valid for one hour
        val token = serverTokens().single { it.get("h").asString == link.substringAfter("?t=") }
        // 3600 is one hour in seconds.
        assertEquals(3600L, token.get("dur").asLong)
        assertEquals(listOf(301L), token.getAsJsonArray("items").map { it.asLong })
        // After sharing, the sharing screen closes and the root controller is on top again.
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is RootController })
    }

    @Test
    @Config(qualifiers = "h1000dp") // the third card shows below the promo card
    fun aRefusedLinkShowsTheErrorAndSharesNothing() {
        val screen = openSharingFromUnitsList("Van 03", 303)
        // the app's session ends on the server, which then refuses the link
        val sid = graph().userPreferences.getSessionId()!!
        BravaroRemoteClient(HttpClient(OkHttpClient(), OkHttpClient())).logoutSession(server.baseUrl(), sid)
        // Counted before the tap, so the check at the end can show that the refused request added
        // no token.
        val tokensBefore = serverTokens().size
        screen.view!!.findViewById<View>(R.id.shareForever)!!.performClick()

        assertTrue(Screen.waitUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(activity.getString(R.string.error_create_link), ShadowToast.getTextOfLatestToast())
        // No activity may have been started, which means no share sheet.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(tokensBefore, serverTokens().size)
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is RootController })
    }
}
