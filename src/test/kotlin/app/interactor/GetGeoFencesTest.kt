/*
 * Tests the use case that lists the geofences a position lies in. Geofences are read through the
 * repository from a StubServer, and a UnitRepository proxy answers only getResources, with
 * resource 200. The flow is collected with single, so each lookup must emit exactly one value. A
 * position seen for the first time gives NoGeoFences, and its geofences come on the next lookup.
 */
package app.interactor

import android.content.Context
import androidx.room.Room
import app.error.Error
import app.geofence.GeoFenceRepository
import app.preferences.UserPreferencesStore
import app.remote.http.HttpClient
import app.service.UnitRepository
import app.session.SessionRepository
import app.session2.BravaroRemoteClient
import app.storage.Database
import com.jalberix.bravaro.domain.entities.GeoFence
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.Resource
import config.ClientInfo
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PreferenceStore
import stubserver.StubServer
import util.result.Either

/** The geofences a position lies in, as its address shows them, from the server stand-in's resource. */
@RunWith(RobolectricTestRunner::class)
class GetGeoFencesTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var db: Database
    private lateinit var getGeoFences: GetGeoFences

    /** The user's resources, the one thing the lookup asks of the unit data. */
    private val units = Proxy.newProxyInstance(UnitRepository::class.java.classLoader, arrayOf(UnitRepository::class.java)) { _, method, _ ->
        if (method.name == "getResources") listOf(Resource(200)) else throw UnsupportedOperationException(method.name)
    } as UnitRepository

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        val http = HttpClient(OkHttpClient(), OkHttpClient())
        val sid = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!.sessionId
        // Kept in memory, so nothing persists between tests. Main-thread queries are allowed
        // because the lookups run on the test thread.
        db = Room.inMemoryDatabaseBuilder(context, Database::class.java).allowMainThreadQueries().build()
        val store = PreferenceStore(context)
        val preferences = UserPreferencesStore(
            context, store,
            SessionRepository(store, db.itemDao(), db.notificationDao(), db.monitoringDao(), db.trackDao())
        )
        preferences.setSessionId(sid)
        getGeoFences = GetGeoFences(GeoFenceRepository(http, preferences), units)
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
    }

    private fun lookUp(position: Position) = runBlocking { getGeoFences.observeGeoFences(position).single() }

    @Test
    fun aNewPointIsAskedForFirstAndItsGeofencesComeOnTheNextLookup() {
        val depot = Position(latitude = 56.95, longitude = 24.1)

        // The first lookup of a point answers NoGeoFences, and the second gives what the server
        // found for it.
        assertEquals(Either.Left(Error.NoGeoFences), lookUp(depot))

        val found = (lookUp(depot) as Either.Right).r
        assertEquals(listOf("Depot"), found.map(GeoFence::name))
        // 2868838400 exceeds Int.MAX_VALUE, so toInt wraps it to -1,426,128,896, which is the
        // value the colour must hold.
        assertEquals(2868838400L.toInt(), found.single().color)
    }

    @Test
    fun aPointInNoGeofenceStaysWithoutGeofences() {
        val sea = Position(latitude = 10.0, longitude = 10.0)
        // The first lookup asks about the point. After it, a point that lies in no geofence still
        // gives NoGeoFences.
        lookUp(sea)
        assertEquals(Either.Left(Error.NoGeoFences), lookUp(sea))
    }
}
