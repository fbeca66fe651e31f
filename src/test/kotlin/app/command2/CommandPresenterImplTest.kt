/*
 * Runs CommandPresenterImpl with its real use cases over HTTP against a stub server, with a
 * session saved through SessionRepository on an in-memory database. RecordingView captures what
 * the presenter reports: the loaded command and each success or error. Results arrive on the main
 * looper, so before asserting, every test waits with waitFor, which keeps idling that looper.
 */
package app.command2

import analytics.LogAnalyticsTracker
import android.content.Context
import android.os.Looper
import androidx.room.Room
import app.batch.BravaroBatchClient
import app.interactor.AnalyticsPostEvent
import app.preferences.UserPreferencesStore
import app.remote.commands.RemoteCommandApi
import app.remote.http.HttpClient
import app.session.SessionRepository
import app.session2.BravaroRemoteClient
import app.session2.toSessionData
import app.storage.Database
import commands.Command2
import commands.ExecuteCommand
import commands.GetCommand
import config.ClientInfo
import network.UrlHelper
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore
import stubserver.StubServer

/** A unit command loaded with its form from the server stand-in, then sent to the unit. */
@RunWith(RobolectricTestRunner::class)
class CommandPresenterImplTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var db: Database
    /**
     * ClientInfo's URL is shared across the process, so setUp keeps the previous value and
     * tearDown puts it back.
     */
    private lateinit var oldUrl: String
    private lateinit var presenter: CommandPresenterImpl
    private val view = RecordingView()

    /**
     * Each onSuccess and onError call appends one entry, so tests can check both the kind and the
     * count of results.
     */
    private class RecordingView : CommandView {
        var command: Command2? = null
        val results = mutableListOf<String>()
        override fun onSuccess() { results += "success" }
        override fun onError() { results += "error" }
        override fun showCommand(command: Command2) { this.command = command }
    }

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        oldUrl = ClientInfo.getBaseUrl()
        ClientInfo.updateServerUrl(server.baseUrl())
        val http = HttpClient(OkHttpClient(), OkHttpClient())
        // allowMainThreadQueries lets the session save run on the test thread.
        db = Room.inMemoryDatabaseBuilder(context, Database::class.java).allowMainThreadQueries().build()
        val store = PreferenceStore(context)
        val session = SessionRepository(store, db.itemDao(), db.notificationDao(), db.monitoringDao(), db.trackDao())
        val login = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!
        session.saveSession(login.toSessionData(), emptyList())
        val preferences = UserPreferencesStore(context, store, session)
        val api = RemoteCommandApi(http)
        presenter = CommandPresenterImpl(
            GetCommand(api, preferences, UrlHelper()),
            ExecuteCommand(api, BravaroBatchClient(http), preferences, UrlHelper()),
            AnalyticsPostEvent(LogAnalyticsTracker())
        )
        presenter.attachView(view)
    }

    @After
    fun tearDown() {
        ClientInfo.updateServerUrl(oldUrl)
        db.close()
        server.stop()
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each round so posted
     * callbacks run. On timeout it returns quietly, and the assertions after it fail instead.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun loadsTheCommandFormAndSendsTheCommand() {
        presenter.loadCommand(longArrayOf(302), "custom_msg")
        waitFor { view.command != null }

        // The !! calls fail the test if the command came without a template, and single() requires
        // exactly one field.
        val field = view.command!!.template!!.fields.single()
        assertEquals("text", field.id)
        assertEquals(100, field.maxLength)
        assertTrue(field.required)

        presenter.sendCommand(longArrayOf(302), "custom_msg", "{\"text\":\"Back to base\"}")
        waitFor { view.results.isNotEmpty() }
        // The list must hold exactly one success, so a second report for the same send would fail
        // the test.
        assertEquals(listOf("success"), view.results)
    }

    @Test
    fun aCommandOneOfTheUnitsDoesNotKnowEndsInAnError() {
        // 301 has the video command, 303 has not: one refused call fails the send
        presenter.sendCommand(longArrayOf(301, 303), "video_request", "")
        waitFor { view.results.isNotEmpty() }
        assertEquals(listOf("error"), view.results)
    }

    @Test
    fun aCommandTheDeviceTypeHasNoFormForShowsNothing() {
        presenter.loadCommand(longArrayOf(302), "no_such_command")
        // This send gives waitFor a result to end on; the check itself is only that no command
        // reached showCommand.
        presenter.sendCommand(longArrayOf(302), "custom_msg", "{}")
        waitFor { view.results.isNotEmpty() }

        assertNull(view.command)
    }
}
