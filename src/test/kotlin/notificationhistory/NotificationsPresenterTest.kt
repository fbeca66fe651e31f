/*
 * Runs NotificationsPresenter end to end over its real use cases, an in-memory Room database and a
 * StubServer started from an edited copy of its data file. The UserPreferences proxy answers from
 * this test's mutable fields, so login() must set sid before the presenter loads, and a group name
 * the presenter stores is what it later reads back. A recording View captures what the presenter
 * shows, and waitFor pumps the main Looper until the asynchronous loads reach it. Each test starts
 * the server first, because that also points ClientInfo at its URL, then logs in, builds a
 * presenter, attaches the view and loads.
 */
package notificationhistory

import android.os.Looper
import androidx.room.Room
import app.interactor.AnalyticsPostEvent
import app.interactor.GetServerTimeUseCase
import app.interactor.TrackScreenView
import app.notification3.NotificationRepositoryImpl
import app.remote.http.HttpClient
import app.service.AnalyticsTracker
import app.service.UserPreferences
import app.storage.Database
import appupdate.Navigator
import be.EventSubscriber
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.ServerTime
import config.ClientInfo
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.SimpleTimeZone
import oe.GetAllNotificationNamesUseCase
import oe.GetNewNotificationMessagesUseCase
import oe.GetNextNotificationMessagesUseCase
import oe.GetUnreadNotificationNamesUseCase
import oe.MarkAllNotificationMessagesAsReadUseCase
import oe.MarkNotificationsRemovedExceptUseCase
import oe.MarkNotificationsRemovedUseCase
import oe.NotificationMessages
import oe.RefreshNotificationMessagesUseCase
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The notification history as its presenter (NotificationsPresenter) runs it over the app's use
 * cases, a Room database and the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsPresenterTest {

    /**
     * Both stay null until startServer runs, so tearDown stops and deletes only what a test
     * created.
     */
    private var server: StubServer? = null
    private var dataFile: Path? = null
    /**
     * allowMainThreadQueries lets the test thread query the DAO directly while it waits; the
     * database lasts for one test instance and is closed in tearDown.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), Database::class.java)
        .allowMainThreadQueries().build()
    /**
     * The repository, NotificationMessages and store() all use this one database, so rows inserted
     * by a test are the rows the presenter reads and marks.
     */
    private val repository = NotificationRepositoryImpl(database.notificationDao())
    /**
     * Stays null until login(); getSessionId returns whatever it holds at the moment of the call.
     */
    private var sid: String? = null
    private var selectedName = ""

    /**
     * A dynamic proxy answers UserPreferences by method name, and every other method returns null.
     * Server time is built fresh on each call from the system clock in seconds, in UTC.
     * setSelectedGroupName writes into selectedName, so a later getSelectedGroupName returns it.
     */
    private val preferences = Proxy.newProxyInstance(
        UserPreferences::class.java.classLoader, arrayOf(UserPreferences::class.java)
    ) { _, method, args ->
        when (method.name) {
            "getSessionId" -> sid
            "getUserId" -> USER_ID
            "getServerTime" -> ServerTime(System.currentTimeMillis() / 1000, SimpleTimeZone(0, "UTC"))
            "getSelectedGroupName" -> selectedName
            "setSelectedGroupName" -> { selectedName = args[0] as String; Unit }
            else -> null
        }
    } as UserPreferences

    /**
     * Every tracker call is accepted and returns null, so analytics has no effect on the tests.
     */
    private val tracker = Proxy.newProxyInstance(
        AnalyticsTracker::class.java.classLoader, arrayOf(AnalyticsTracker::class.java)
    ) { _, _, _ -> null } as AnalyticsTracker

    /**
     * Records the presenter's output: shown is set by setMessages, serverTime by showServerTime,
     * and progressHidden counts hideProgress calls. Tests treat a non-null shown as the sign that
     * a load has finished.
     */
    private class View : NotificationsContract.View {
        var shown: List<NotificationMessage>? = null
        var serverTime: ServerTime? = null
        var progressHidden = 0
        override fun showLoading() {}
        override fun hideProgress() { progressHidden++ }
        override fun showContent() {}
        override fun showNoNamesMessage() {}
        override fun showMessageList() {}
        override fun hideMessageList() {}
        override fun showNameList() {}
        override fun hideNameList() {}
        override fun setMessages(messages: List<NotificationMessage>) { shown = messages }
        override fun setFilteredMessages(messages: List<NotificationMessage>) {}
        override fun setSelectedName(name: String) {}
        override fun showServerTime(serverTime: ServerTime) { this.serverTime = serverTime }
    }

    /**
     * Builds a fresh presenter for each call. All the message use cases share one
     * NotificationMessages instance built over the repository, the DAO, a UnitRepository on the
     * HTTP client and the preferences proxy.
     */
    private fun presenter(): NotificationsPresenter {
        val http = HttpClient(OkHttpClient(), OkHttpClient())
        val messages = NotificationMessages(
            repository,
            database.notificationDao(),
            app.unit.remote.UnitRepository(
                bravaro.remote.api.RemoteApiImpl(http),
                app.events.api.EventSubscriptionApiImpl(http),
                app.batch.BravaroBatchClient(http),
                network.UrlHelper()
            ),
            preferences
        )
        // The same preferences proxy serves as the server-time source and as sessionRepository, so
        // both see the sid set by login().
        return NotificationsPresenter(
            subscriber = EventSubscriber(),
            navigator = Navigator(),
            refreshNotificationMessages = RefreshNotificationMessagesUseCase(messages),
            getNextNotificationMessages = GetNextNotificationMessagesUseCase(messages, repository),
            getServerTimeWithZone = GetServerTimeUseCase(preferences),
            getAllNotificationNames = GetAllNotificationNamesUseCase(messages, repository),
            getNewNotificationMessages = GetNewNotificationMessagesUseCase(messages),
            markAllNotificationMessagesAsRead = MarkAllNotificationMessagesAsReadUseCase(messages, repository),
            markNotificationsRemoved = MarkNotificationsRemovedUseCase(messages, repository),
            markNotificationsRemovedExcept = MarkNotificationsRemovedExceptUseCase(messages, repository),
            getUnreadNotificationNames = GetUnreadNotificationNamesUseCase(messages),
            analyticsTrackScreen = TrackScreenView(tracker),
            analyticsPostEvent = AnalyticsPostEvent(tracker),
            sessionRepository = preferences,
        )
    }

    /**
     * The stand-in with its data file changed so that the first of its notification messages
     * fires [inSeconds] from now: day 0 starts that much less a day ago, and the message is at
     * 00:00 of day 1.
     */
    private fun startServer(inSeconds: Long): Long {
        // The path is resolved against the working directory, so the test must run from the
        // project root.
        val root = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/server/data.json")))).asJsonObject
        // Epoch seconds. For example, with now = 1,000,000 and inSeconds = 2, fires is 1,000,002
        // and historyDay0 is 913,602; 00:00 of day 1 is then 913,602 + 86,400 = 1,000,002.
        val fires = System.currentTimeMillis() / 1000 + inSeconds
        root.addProperty("historyDay0", fires - 86_400)
        // Only the first message is kept and moved to day 1 at 00:00, which is the moment fires.
        val first = root.getAsJsonArray("notificationMessages")[0].asJsonObject
        first.addProperty("day", 1)
        first.addProperty("at", "00:00")
        // Replacing the array with a one-element array means no other message in the data file can
        // fire during the test.
        root.add("notificationMessages", JsonArray().apply { add(first) })
        // The edited copy goes to a temporary file, which tearDown deletes.
        dataFile = Files.createTempFile("notifications", ".json").also { Files.write(it, root.toString().toByteArray()) }
        // ClientInfo gets the server's base URL, so the app's remote calls made by the presenter
        // reach this server.
        server = StubServer.start(0, dataFile).also { ClientInfo.updateServerUrl(it.baseUrl()) }
        return fires
    }

    /** A session of the stand-in's demo user, as the app's login gets it. */
    private fun login() {
        // The login request is sent to the StubServer's auth service with a fixed auth hash.
        val url = "${server!!.baseUrl()}/bravaro/ajax.html?svc=core/use_auth_hash&params=" +
            "%7B%22authHash%22%3A%220123456789abcdef0123456789abcdef%22%7D"
        val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
        // The response's "eid" field becomes sid, which the proxy then returns as the session id.
        sid = JsonParser.parseString(body).asJsonObject.get("eid").asString
    }

    /**
     * Polls for up to 10 seconds and returns quietly on timeout, so a failure shows up in the
     * assertions that follow. Each round runs the main Looper's pending tasks so that posted
     * results reach the View.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Kept as a push keeps it: unread, under this app's account. */
    private fun store(vararg messages: Pair<String, Long>) = database.notificationDao().insertAll(messages.map { (name, time) ->
        NotificationMessageEntity(
            userId = USER_ID, accountId = ClientInfo.clientId.hashCode(), unitId = 301, text = "text $time",
            notificationName = name, time = time, formattedTime = null, latitude = null, longitude = null, serverHash = 0
        )
    })

    @After
    fun tearDown() {
        // Stops the server, deletes the temporary data file and closes the database, in that
        // order.
        server?.stop()
        dataFile?.let { Files.deleteIfExists(it) }
        database.close()
    }

    @Test
    fun historyListsTheMessageTheServerFiredWithItsUnitAndKeepsIt() {
        // Two seconds gives time to log in before the message fires.
        val fires = startServer(inSeconds = 2)
        login()
        // Waits until the clock passes fires, so the server has already fired the message when the
        // presenter loads.
        while (System.currentTimeMillis() / 1000 <= fires) Thread.sleep(100)

        val view = View()
        val presenter = presenter()
        presenter.attachView(view)
        presenter.loadInitialData()
        waitFor { view.shown != null }

        // single() fails unless exactly one message was listed.
        val message = view.shown!!.single()
        assertEquals("Truck 01 exceeded 90 km/h: 105 km/h", message.text)
        // Its time equals fires, the day-1 00:00 moment that startServer computed.
        assertEquals(fires, message.time)
        // The message's unit is resolved to id 301 with a non-empty name.
        assertEquals(301L, message.unit!!.id)
        assertTrue(message.unit!!.name.isNotEmpty())
        assertTrue(message.notificationName.isNotEmpty())
        assertTrue(view.serverTime != null)
        // kept on the device: the next load lists it again though the server gives it only once
        val again = View()
        // A new View starts with shown null, so the wait below detects the second load rather than
        // the first.
        presenter.detachView()
        presenter.attachView(again)
        presenter.loadInitialData()
        waitFor { again.shown != null }
        // The same single time is listed again after the reload.
        assertEquals(listOf(fires), again.shown!!.map { it.time })
    }

    @Test
    fun showingANameMarksOnlyThatNamesMessagesRead() {
        // An hour ahead means no server message fires during this test, so only the rows stored
        // here are listed.
        startServer(inSeconds = 3_600)
        login()
        // Three unread rows under two names.
        store("Speeding" to 100L, "Geofence" to 200L, "Speeding" to 300L)
        val view = View()
        val presenter = presenter()
        presenter.attachView(view)
        presenter.loadInitialData()
        waitFor { view.shown != null }
        // Loading with all names shown marks every stored row read; the test waits for that before
        // going on.
        waitFor { database.notificationDao().findAll(USER_ID, ClientInfo.clientId.hashCode()).all { it.isRead } }
        // Reset so that the next wait detects the filtered load and not the earlier one.
        view.shown = null

        // All names were shown first, so every message was read; two new ones arrive unread.
        store("Speeding" to 400L, "Geofence" to 500L)
        // The preferences proxy already reports Speeding as the selected name when the filter
        // runs.
        selectedName = "Speeding"
        presenter.filterByName("Speeding")
        waitFor { view.shown != null }
        // Waits until exactly one unread row remains.
        waitFor { database.notificationDao().findAll(USER_ID, ClientInfo.clientId.hashCode()).count { !it.isRead } == 1 }

        // Newest first: 400, 300 and 100 are the Speeding rows, and the Geofence rows are left
        // out.
        assertEquals(listOf(400L, 300L, 100L), view.shown!!.map { it.time })
        val unread = database.notificationDao().findAll(USER_ID, ClientInfo.clientId.hashCode()).filter { !it.isRead }
        // Only the Geofence row at 500 stays unread, because filtering marks only the shown name's
        // messages read.
        assertEquals(listOf(500L), unread.map { it.time })
    }

    private companion object {
        /**
         * Shared by the proxy's getUserId, the stored rows and every DAO query in this test.
         */
        const val USER_ID = 100L
    }
}
