/*
 * Builds the app's MainGraph over the Robolectric application and saves a session obtained from
 * the stub server, so the graph's repositories behave as after login. Tests run SessionConfigTask
 * on the IO dispatcher to load the monitoring units, then read them through graph.unitRepository.
 * Subscriber callbacks are delivered on the main looper, which must be idled before counting them.
 * The last test sets ItemDataRepository.positions directly to check the nearest-in-time lookup.
 */
package app.unit.repository

import android.os.Looper
import app.di.MainGraph
import app.di2.AppModule
import app.remote.http.HttpClient
import app.session2.BravaroRemoteClient
import app.session2.toSessionData
import app.task.SessionConfigTask
import be.EventType
import com.jalberix.bravaro.data.model.DriverData
import com.jalberix.bravaro.domain.entities.Position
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The app's unit repository (ItemDataRepository as MainGraph builds it) over the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ItemDataRepositoryTest {

    private lateinit var server: StubServer
    private lateinit var graph: MainGraph

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        // The graph is built after ClientInfo points at the server.
        graph = MainGraph(AppModule(RuntimeEnvironment.getApplication()))
        // Logged in the way the splash does it: the auth hash's session is saved.
        val session = BravaroRemoteClient(HttpClient(OkHttpClient(), OkHttpClient()))
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!
        // The app saves it off the main thread, as Room requires.
        runBlocking(Dispatchers.IO) { graph.sessionRepository.saveSession(session.toSessionData(), emptyList()) }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun afterLoginTheUsersMonitoringUnitsAreLoadedStoredAndAnnounced() {
        var updates = 0
        // The subscriber is registered before loading, so the announcement is counted.
        graph.getEventSubscriber().subscribe(EventType.UNIT_UPDATE) { updates++ }

        val units = runBlocking(Dispatchers.IO) {
            // Loading runs inside the same runBlocking block as the read, so the read sees the
            // stored units.
            SessionConfigTask(graph.unitRepository, graph.userPreferences).configure(false).execute()
            graph.unitRepository.getUnitsByVisibility(true)
        }

        // Subscribers are called on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        // A load of three units is announced once, not once per unit.
        assertEquals(1, updates)
        // Names are sorted because only the set of units is checked, not their order.
        assertEquals(listOf("Truck 01", "Truck 02", "Van 03"), units.map { it.name }.sorted())
        val truck = units.first { it.id == 301L }
        assertTrue(truck.position != null)
        // The icon URL ends with the saved session key as its sid parameter.
        assertTrue(truck.iconUrl!!.endsWith("?sid=" + runBlocking(Dispatchers.IO) { graph.sessionRepository.sessionKey }))
    }

    @Test
    fun aUnitCarriesOnlyTheDriversBoundToIt() {
        val unit = runBlocking(Dispatchers.IO) {
            SessionConfigTask(graph.unitRepository, graph.userPreferences).configure(false).execute()
            // One driver is bound to 301, one to 302, and one to no unit.
            graph.sessionRepository.setDrivers(
                listOf(DriverData(1, "Ann", null, 301), DriverData(2, "Bob", null, 302), DriverData(3, "Cid", null, null))
            )
            graph.unitRepository.getUnit(301)
        }

        // Only the driver bound to 301 is attached; the one bound to 302 and the unbound one are
        // left out.
        assertEquals(listOf("Ann"), unit.attachedDrivers!!.map { it.name })
    }

    @Test
    fun theLoadedPositionClosestInTimeIsFoundAndATieGoesToTheEarlierOne() {
        val repository = graph.unitRepository as ItemDataRepository
        // With no positions loaded, the lookup gives null.
        assertNull(repository.getPosition2(15))

        // Positions are at 10, 20 and 40; latitude tells the entries apart.
        repository.positions = listOf(Position(time = 10), Position(latitude = 1.0, time = 20), Position(latitude = 2.0, time = 40))

        // 15 is 5 from both 10 and 20, and the tie goes to the earlier one, 10.
        assertEquals(10L, repository.getPosition2(15)!!.time)
        // 26 is 6 from 20 and 14 from 40, so 20 is closest.
        assertEquals(20L, repository.getPosition2(26)!!.time)
        // Past the last position, the last one, 40, is returned.
        assertEquals(40L, repository.getPosition2(1000)!!.time)
    }
}
