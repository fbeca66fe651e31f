/*
 * Logs in to the stub server with an auth hash before each test, then asks TrackRepository for
 * unit 301's points over a window of epoch seconds and checks the decoded coordinates. setUp must
 * run first, because getPoints needs its session id and ClientInfo must point at the server. One
 * test covers the day with a route; the other covers a day with no messages, which must give an
 * empty list.
 */
package app.track4

import app.batch.BravaroBatchClient
import app.events.api.EventSubscriptionApiImpl
import app.remote.http.HttpClient
import app.session2.BravaroRemoteClient
import config.ClientInfo
import network.UrlHelper
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset

/** Loads a unit's route for a day as packed messages from the server stand-in and decodes it into points. */
@RunWith(RobolectricTestRunner::class)
class PackedTrackTest {

    /**
     * A fresh server per test, started in setUp and stopped in tearDown.
     */
    private lateinit var server: StubServer
    private lateinit var sid: String
    private lateinit var http: HttpClient
    // The stand-in's history starts yesterday at 00:00 UTC; unit 301 drives from the depot and back that day.
    private val dayStart = LocalDate.now(ZoneOffset.UTC).minusDays(1).toEpochSecond(LocalTime.MIDNIGHT, ZoneOffset.UTC)

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        // One HttpClient serves both the login and the repository's three clients.
        http = HttpClient(OkHttpClient(), OkHttpClient())
        // value!! throws if login gives no session, which fails setUp before any test body runs.
        sid = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!.sessionId
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun packedRouteOfADayDecodesIntoItsPoints() {
        // The end is dayStart + 86 399, the last second of that day, so the window covers exactly
        // one UTC day.
        val points = TrackRepository(EventSubscriptionApiImpl(http), BravaroBatchClient(http), UrlHelper())
            .getPoints(301, sid, dayStart, dayStart + 86_399)

        assertTrue(points.size > 2)
        // Starts and ends at the depot; the farthest stop of the morning trip lies on the way.
        assertEquals(56.95, points.first().y!!, 0.0001)
        assertEquals(24.10, points.first().x!!, 0.0001)
        // Only y is checked at the end, so the last point's latitude must match the depot's.
        assertEquals(56.95, points.last().y!!, 0.0001)
        // At least one decoded point must be the farthest stop, where y is 56.99 and x is 24.25.
        assertTrue(points.any { Math.abs(it.y!! - 56.99) < 0.0001 && Math.abs(it.x!! - 24.25) < 0.0001 })
    }

    @Test
    fun intervalWithoutMessagesGivesNoPoints() {
        // The window runs from 20 to 19 days before dayStart, a full day long, well before the
        // history starts.
        val points = TrackRepository(EventSubscriptionApiImpl(http), BravaroBatchClient(http), UrlHelper())
            .getPoints(301, sid, dayStart - 20 * 86_400, dayStart - 19 * 86_400)

        // No messages give an empty list rather than an exception.
        assertTrue(points.isEmpty())
    }
}
