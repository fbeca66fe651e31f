/*
 * Builds TrackRepository2 from real remote clients, an in-memory Room track DAO and a stored
 * session. It fetches unit 301 from the StubServer and loads one UTC day of its track. setUp
 * depends on order: ClientInfo is pointed at the server, the login by auth hash yields a session
 * id, the session is saved, the unit is fetched with that id, and only then is the repository
 * assembled. The test checks the count, the track info and the points, then stops the server and
 * loads the same page again from the local store.
 */
package app.track

import android.content.Context
import androidx.room.Room
import app.batch.BravaroBatchClient
import app.events.api.EventSubscriptionApiImpl
import app.geocode.AddressResolver
import app.geocode.GisApiClient
import app.item.ObjectType
import app.remote.http.HttpClient
import app.session.SessionRepository
import app.session2.BravaroRemoteClient
import app.session2.toSessionData
import app.storage.Database
import app.track2.TrackRepositoryImpl
import app.unit.remote.UnitRepository
import app.unit.repository.toAppUnit
import bravaro.remote.api.RemoteApiImpl
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.domain.entities.AppUnit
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
import org.robolectric.RuntimeEnvironment
import prefs.PreferenceStore
import remoteapi.BravaroApiClient
import stubserver.StubServer
import tracks.TracksRepository
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset

/** A unit's track built on the server stand-in through the app's track repository (remote + local points). */
@RunWith(RobolectricTestRunner::class)
class TrackRepository2Test {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var db: Database
    private lateinit var repository: TrackRepository2
    private lateinit var unit: AppUnit
    // The stand-in's history starts yesterday at 00:00 UTC; unit 301 drives two trips that day.
    private val dayStart = LocalDate.now(ZoneOffset.UTC).minusDays(1).toEpochSecond(LocalTime.MIDNIGHT, ZoneOffset.UTC)

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        val http = HttpClient(OkHttpClient(), OkHttpClient())
        val session = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!
        db = Room.inMemoryDatabaseBuilder(context, Database::class.java).allowMainThreadQueries().build()
        val sessionLocal = SessionRepository(PreferenceStore(context), db.itemDao(), db.notificationDao(), db.monitoringDao(), db.trackDao())
        sessionLocal.saveSession(session.toSessionData(), emptyList())
        // fetchUnitsData returns lists keyed by ObjectType. The AVL_UNIT list is cast to UnitData
        // without a check, and single() fails unless exactly one unit came back.
        @Suppress("UNCHECKED_CAST")
        val unitData = (UnitRepository(RemoteApiImpl(http), EventSubscriptionApiImpl(http), BravaroBatchClient(http), UrlHelper())
            .fetchUnitsData(listOf(301L), null, null, null, session.sessionId, false)[ObjectType.AVL_UNIT] as List<UnitData>).single()
        // The domain unit carries the session id, which later track calls use.
        unit = unitData.toAppUnit(session.sessionId)
        repository = TrackRepository2(
            TracksRepository(BravaroBatchClient(http), EventSubscriptionApiImpl(http), BravaroApiClient(http), UrlHelper()),
            TrackRepositoryImpl(db.trackDao()),
            AddressResolver(GisApiClient(http), UrlHelper()),
            sessionLocal
        )
    }

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    @Test
    fun aDaysTrackLoadsWithItsInfoAndPointsThatStayLocal() {
        // The range runs from yesterday's UTC midnight in epoch seconds to dayStart + 86_399, the
        // last second of that day (86 400 seconds minus one). The call returns the number of
        // messages loaded.
        val count = repository.loadTracks(unit, dayStart, dayStart + 86_399, null, false, false, false, true, false)

        assertTrue(count > 1)
        // Track info for the load just made reports the same message count and starts at the first
        // point's latitude.
        val info = repository.getTracksInfo(0, 0, 0)!!
        assertEquals(count, info.messagesCount)
        assertEquals(56.95, info.firstPosition!!.latitude, 0.001)

        val points = repository.getTrackPoints(unit, 0, false)
        assertEquals(count, points.size)
        // Index ids are contiguous from zero. For example, a count of 3 gives 0, 1 and 2.
        assertEquals((0 until count).map { it.toLong() }, points.map { it.indexId })
        assertEquals(56.95, points.first().position!!.latitude, 0.001)

        // The page is kept in the local store: with the server gone it still loads.
        server.stop()
        // With the server stopped, page 0 can only come from the track DAO. Matching times,
        // positions and addresses show that the resolved addresses were stored too.
        val stored = repository.getTrackPoints(unit, 0, false)
        assertEquals(points.map { Triple(it.indexId, it.time, it.position) }, stored.map { Triple(it.indexId, it.time, it.position) })
        assertEquals(points.map { it.address }, stored.map { it.address })
    }
}
