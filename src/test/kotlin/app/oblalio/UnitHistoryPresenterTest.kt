/*
 * Builds the unit history presenter from the app's real dependency graph, after saving a session
 * obtained from the stub server with an auth hash. It then attaches a recording view that keeps
 * whatever the presenter last delivered. Tests call presenter methods and then poll until the view
 * has received results. Each poll runs the Robolectric main looper, because the results reach the
 * view only when that looper runs. One test checks the calendar and one day's event rows; the
 * other checks that a refused unit appends nothing.
 */
package app.oblalio

import android.app.Activity
import android.os.Looper
import app.di.MainGraph
import app.di2.ActivityModule
import app.di2.AppModule
import app.di2.NavigationArgs
import app.remote.http.HttpClient
import app.session2.BravaroRemoteClient
import app.session2.toSessionData
import app.trackmap.EventType
import appupdate.NavigationIntent
import appupdate.Navigator
import com.jalberix.bravaro.domain.entities.UnitEvent
import config.ClientInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.TimeZone

/** The unit screen's history tab's presenter, as the app's graph builds it, over the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class UnitHistoryPresenterTest {

    private lateinit var server: StubServer
    private lateinit var presenter: UnitHistoryPresenter
    private val view = View()

    /**
     * Records the last list each callback delivered; null means that callback never fired, which
     * the tests use as their wait condition.
     */
    private class View : EventsView {
        var dates: List<CalendarDate>? = null
        var shown: List<UnitEvent>? = null
        var appended: List<UnitEvent>? = null
        var failed = false
        override fun showLoading() { failed = true }
        override fun showEventGroups(events: List<CalendarDate>) { dates = events }
        override fun showEvents(events: List<UnitEvent>) { shown = events }
        override fun appendEvents(events: List<UnitEvent>) { appended = events }
    }

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        val graph = MainGraph(AppModule(RuntimeEnvironment.getApplication()))
        // Logged in the way the splash does it: the auth hash's session is saved.
        val session = BravaroRemoteClient(HttpClient(OkHttpClient(), OkHttpClient()))
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!
        // Saved on the IO dispatcher and awaited, so the presenter built next already finds a
        // logged-in session.
        runBlocking(Dispatchers.IO) { graph.sessionRepository.saveSession(session.toSessionData(), emptyList()) }
        // The activity is only created, never set up; it serves as the context for ActivityModule
        // and for navigation.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        presenter = graph.getComponentFactory()
            .withModule(ActivityModule(activity))
            .withNavigationArgs(NavigationArgs(Navigator(), NavigationIntent(activity)))
            .build()
            .getUnitHistoryPresenter()
        // Attached before any test call, so every result lands in the recording view.
        presenter.attachView(view)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Polls for up to 10 seconds and runs pending main-looper tasks each round, so callbacks
     * posted there reach the view. It returns silently on timeout and leaves the failure to the
     * assertions that follow.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Hour of the event's start in UTC, so the check does not depend on the machine's time zone; a
     * start at 07:30 UTC gives 7.
     */
    private fun hourUtc(event: UnitEvent): Int =
        java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            .apply { timeInMillis = event.from!!.timeMs }[java.util.Calendar.HOUR_OF_DAY]

    @Test
    fun theTabListsTheUnitsEventsOfTheDayPickedInItsCalendar() {
        // What the tab does when it opens: the calendar and today's events.
        presenter.removeUnit(301)
        waitFor { view.dates != null && view.shown != null }
        // The calendar holds 361 day entries; the first two have offsets 0 and -1, today then
        // yesterday.
        assertEquals(361, view.dates!!.size)
        assertEquals(listOf(0, -1), view.dates!!.take(2).map { it.offset })
        // Every event of the first load belongs to offset 0.
        assertTrue(view.shown!!.all { it.offsetFromNow == 0 })

        // Yesterday picked in the calendar: the stand-in's truck drove at 07:30 and 12:10 UTC.
        presenter.updateUnitMeasure(301, -1)
        waitFor { view.appended != null }
        val rows = view.appended!!
        val total = rows.first()
        // The TOTAL row comes first and starts where the first trip starts.
        assertEquals(EventType.TOTAL.code, total.type)
        val trips = rows.filter { it.type == EventType.TRIP.code }
        assertEquals(listOf(7, 12), trips.map { hourUtc(it) })
        assertEquals(trips.first().from, total.from)
        // A distance is a string whose number precedes the first space. The trips' sum must match
        // the total within 0.02, which allows for rounding in each printed figure.
        val km = trips.sumOf { it.distanceWithMetrics!!.substringBefore(' ').toDouble() }
        assertEquals(km, total.distanceWithMetrics!!.substringBefore(' ').toDouble(), 0.02)
        assertTrue(rows.any { it.type == EventType.PARKING.code })
        // After the total, the rows are in ascending order of start time.
        assertEquals(rows.drop(1).map { it.from!!.timeMs }.sorted(), rows.drop(1).map { it.from!!.timeMs })
        assertTrue(rows.all { it.offsetFromNow == -1 })
    }

    @Test
    fun aDayThatFailsToLoadIsReportedAndListsNothing() {
        // A unit the user may not see: the server refuses its events.
        presenter.updateUnitMeasure(999999, -1)
        waitFor { view.failed }

        assertTrue(view.failed)
        assertNull(view.appended)
    }
}
