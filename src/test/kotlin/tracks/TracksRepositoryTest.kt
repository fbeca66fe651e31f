/*
 * Runs the track repository against a local StubServer. setUp points ClientInfo at the server,
 * logs in by auth hash to get a session id, and builds the repository on one shared HttpClient.
 * Each test then asks for a built track, a failed track or a tapped position, and checks the
 * values read back against the day's known trips.
 */
package tracks

import app.batch.BravaroBatchClient
import app.error.BackendException
import app.events.api.EventSubscriptionApiImpl
import app.remote.http.HttpClient
import app.session2.BravaroRemoteClient
import config.ClientInfo
import network.UrlHelper
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remoteapi.BravaroApiClient
import stubserver.StubServer
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset

/** Builds a unit's track for a day on the server stand-in through the app's track service and reads its points back. */
@RunWith(RobolectricTestRunner::class)
class TracksRepositoryTest {

    private lateinit var server: StubServer
    private lateinit var repository: TracksRepository
    private lateinit var sid: String
    // The stand-in's history starts yesterday at 00:00 UTC; unit 301 drives two trips that day.
    private val dayStart = LocalDate.now(ZoneOffset.UTC).minusDays(1).toEpochSecond(LocalTime.MIDNIGHT, ZoneOffset.UTC)

    @Before
    fun setUp() {
        // Each test gets a new server, which tearDown stops.
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        val http = HttpClient(OkHttpClient(), OkHttpClient())
        // value!! fails the setup at once if the login reply holds no value.
        sid = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!.sessionId
        repository = TracksRepository(BravaroBatchClient(http), EventSubscriptionApiImpl(http), BravaroApiClient(http), UrlHelper())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun trackForADayReachesTheTrackModelAndItsPointsLoad() {
        // The window runs from midnight to 86_399 seconds later, which is the last second of the
        // same UTC day.
        val tracks = repository.fetchTracks(301, dayStart, dayStart + 86_399, 0, sid, null, null, "speed", false, false, false)

        val info = tracks.tracksInfo
        assertEquals("route_unit", info.layerName)
        val count = info.messagesCount!!
        assertTrue(count > 1)
        // The day's trips start and end at the depot, inside the layer bounds.
        assertEquals(56.95, info.firstPosition!!.y!!, 0.001)
        assertEquals(24.10, info.firstPosition!!.x!!, 0.001)
        assertTrue(info.southwestLat!! <= 56.95 && info.northeastLat!! >= 56.99)
        assertTrue(info.mileage!! > 0.0)

        // Message indexes are inclusive at both ends. With 42 messages the range is 0 to 41, and
        // 42 points come back.
        val points = repository.fetchTrackMessages(301, 0, 0, (count - 1).toLong(), sid)
        assertEquals(count, points.size)
        // Points come back in time order, with equal times allowed.
        assertTrue(points.zipWithNext().all { (a, b) -> a.time <= b.time })
        val first = points.first().position!!
        assertEquals(56.95, first.latitude, 0.001)
        assertEquals(points.first().time, first.time)
        // The layer's max speed must equal the highest speed among the loaded points.
        assertEquals(info.maxSpeed, points.maxOf { it.position!!.speed })
    }

    @Test
    fun intervalWithoutMessagesFailsWithTheServerCode() {
        try {
            // The interval is twenty to nineteen days before the day, well before the history
            // begins, so the server answers with its no-messages code.
            repository.fetchTracks(301, dayStart - 20 * 86_400, dayStart - 19 * 86_400, 0, sid, null, null, "speed", false, false, false)
            fail("a track without messages must not build")
        } catch (e: BackendException) {
            assertEquals(1001, e.code)
        }
    }

    @Test
    fun tapOnTheBuiltTrackFindsTheMessagePositionThere() {
        // The result is not used; this call builds the track that the position search then runs
        // on.
        repository.fetchTracks(301, dayStart, dayStart + 86_399, 0, sid, null, null, "speed", false, false, false)

        // 500 is sent as a 0.5 km search radius around the tapped point.
        val position = repository.findPosition(56.9801, 24.2201, 15, 500, sid)

        // The tap lands about 0.0001 degrees away from the message, and the search returns the
        // message's own position.
        assertEquals(56.98, position.latitude, 0.0001)
        assertEquals(24.22, position.longitude, 0.0001)
        assertTrue(position.time in dayStart..dayStart + 86_399)
        assertTrue(position.satellitesCount > 0)
    }
}
