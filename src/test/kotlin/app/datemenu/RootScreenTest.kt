package app.datemenu

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.MainGraph
import app.whatsnew.WhatsNewFragment
import com.google.gson.JsonParser
import com.jalberix.bravaro.App
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

    private fun login(unreadMessage: String? = null) {
        val data = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/server/data.json")))).asJsonObject
        unreadMessage?.let {
            data.getAsJsonArray("userMessages").add(JsonParser.parseString(
                """{"messageId": 9, "head": "News", "body": "$it", "time": 1765900000, "isRead": false}"""))
        }
        val file = Files.createTempFile("stubdata", ".json")
        Files.write(file, data.toString().toByteArray())
        server = StubServer.start(0, file)
        ClientInfo.updateServerUrl(server.baseUrl())
        activity = Screen.logIn()
    }

    private fun graph(): MainGraph = App.from(activity).mainComponent as MainGraph

    /** Taps the tab bar's first tab, as a user does. */
    private fun tapTab() {
        val bar = activity.findViewById<RecyclerView>(R.id.navigationRecyclerView)
        bar.getChildAt(0).performClick()
        Screen.idle(500)
    }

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
        val read = { graph().userMessageStore.getMessages().single { it.messageId == 9 }.isRead == true }
        assertTrue(Screen.waitUntil { read() })

        // what the activity's refresh asks for
        graph().userMessageRepository.getUserMessages(true, 1, "demo")
        assertTrue(read())
    }

    @Test
    fun whatsNewShowsOnceAfterTheAppHasBeenUsedAndNotOnAFreshInstall() {
        login()
        val item = activity.resources.getStringArray(R.array.whats_new_items)[0]
        Screen.idle(1000)
        assertTrue(Screen.topScreen(activity) is RootController)

        tapTab()
        activity.getAppComponent().getAppNavigator().openRoot()
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is WhatsNewFragment && Screen.texts(activity).contains(item) })
        activity.findViewById<View>(R.id.continueButton).performClick()
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is RootController })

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
        assertTrue(Screen.waitUntil { graph().userSettings.getLaterCount() == 2 })
        tapTab()
        assertTrue(dialogButton(later) == null)
    }

    @Test
    fun tabSevenIsNotOfferedWithoutTheBuildsCustomTab() {
        login()
        val bar = activity.findViewById<RecyclerView>(R.id.navigationRecyclerView)
        val titles = (0 until bar.adapter!!.itemCount).flatMap { i ->
            bar.scrollToPosition(i)
            Screen.idle(100)
            bar.findViewHolderForAdapterPosition(i)?.itemView?.let { Screen.texts(it) }.orEmpty()
        }
        assertTrue(titles.toString(), titles.contains(activity.getString(R.string.settings)))
        assertFalse(titles.toString(), titles.contains(activity.getString(R.string.remote_apps)))
    }
}
