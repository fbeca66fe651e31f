/*
 * Tests the geofence repository over a StubServer session: the geofence and group use cases,
 * creating a geofence and reading it back, lookup by point, and the error for a session the server
 * rejects. setUp logs in with an auth hash and stores the session id in the user preferences the
 * repository is built with. Each test then calls the repository directly on the test thread.
 */
package app.geofence

import android.content.Context
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.error.BackendException
import app.preferences.UserPreferencesStore
import app.remote.http.HttpClient
import app.session.SessionRepository
import app.session2.BravaroRemoteClient
import app.storage.Database
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFences
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFencesGroups
import config.ClientInfo
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PreferenceStore
import stubserver.StubServer
import util.result.Either

/** The geofences and groups of the server stand-in's resource, read and changed through the app's geofence service. */
@RunWith(RobolectricTestRunner::class)
class GeoFenceRepositoryTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var db: Database
    private lateinit var preferences: UserPreferencesStore
    private lateinit var repository: GeoFenceRepository

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        val http = HttpClient(OkHttpClient(), OkHttpClient())
        val sid = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!.sessionId
        // Built under the app's database name, with main-thread queries allowed because the calls
        // run on the test thread. It is closed in tearDown before the server stops.
        db = Room.databaseBuilder(context, Database::class.java, Database.NAME).allowMainThreadQueries().build()
        val store = PreferenceStore(context)
        preferences = UserPreferencesStore(
            context, store,
            SessionRepository(store, db.itemDao(), db.notificationDao(), db.monitoringDao(), db.trackDao())
        )
        // The repository is given these preferences, so the session id is stored before any call.
        preferences.setSessionId(sid)
        repository = GeoFenceRepository(http, preferences)
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
    }

    @Test
    fun geoFencesAndGroupsOfTheResourceReachTheUseCases() {
        val fences = runBlocking { GetGeoFences(repository).execute() }
        val groups = runBlocking { GetGeoFencesGroups(repository).execute() }

        // The casts fail the test with a ClassCastException if a use case returns an error instead
        // of a list.
        assertEquals(listOf("Depot", "Warehouse", "Market"), (fences as Either.Right).r.map { it.name })
        assertTrue(fences.r.all { it.resourceId == 200L })
        val companySites = (groups as Either.Right).r.first { it.name == "Company sites" }
        assertEquals(listOf(1L, 2L), companySites.geoFencesIds)
    }

    @Test
    fun aCreatedGeoFenceIsListedAfterwardsAndItsDetailsCarryItsShape() {
        repository.getGeoFences()
        // A new geofence for resource 200 with id 0: type 3, width 150 and a single point of
        // radius 150.
        val params = GeoFenceDetails(200, 0, "Yard", 0x55AA0000, null, null, null, null, "Loading yard", null).apply {
            type = 3
            wParam = 150
            points = mutableListOf(GeoFencePoint(24.12, 56.95, 150))
        }

        // A null result fails the test here through !!.
        val created = repository.createGeoFence(params)!!

        assertTrue(repository.getGeoFences(200).any { it.id == created.id && it.name == "Yard" })
        // forceReload reads the details from the server, so the type, width and point checked are
        // those the server saved.
        val details = repository.getGeoFenceDetails(200, created.id, forceReload = true)!!
        assertEquals(3, details.type)
        assertEquals(150L, details.wParam)
        assertEquals(56.95, details.points.single().y, 0.0001)
    }

    @Test
    fun aPointInsideTheDepotGivesItsNameAsAddressAndAPointOutsideGivesNone() {
        val depot = Position(latitude = 56.95, longitude = 24.1)
        val sea = Position(latitude = 10.0, longitude = 10.0)

        // The by-point queries run before the address lookups. The test then expects Depot for the
        // inner point and nothing for the point at sea.
        repository.getGeoFencesByPoint(depot, listOf("200"))
        repository.getGeoFencesByPoint(sea, null)

        assertEquals(listOf("Depot"), repository.getGeoFenceAddresses(depot).map { it.name })
        assertTrue(repository.getGeoFenceAddresses(sea).isEmpty())
    }

    @Test
    fun anExpiredSessionIsReportedAsTheServerError() {
        // fail throws an AssertionError, which the catch below does not take, so a read that
        // succeeds still fails the test.
        preferences.setSessionId("0000")
        try {
            repository.getGeoFences()
            fail("geofences were read without a session")
        } catch (e: BackendException) {
            assertEquals(1, e.code)
        }
    }
}
