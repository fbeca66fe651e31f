/*
 * Logs in to the stub server in setUp and builds the remote UnitRepository over one HttpClient.
 * Each test reads through it with the saved session id, and tearDown stops the server. The first
 * test reads units, groups and the data of chosen units. The second passes a session id the server
 * does not know and expects a BackendException carrying the server's code.
 */
package app.unit.remote

import app.batch.BravaroBatchClient
import app.error.BackendException
import app.events.api.EventSubscriptionApiImpl
import app.item.ObjectType
import app.remote.http.HttpClient
import app.session2.BravaroRemoteClient
import bravaro.remote.api.RemoteApiImpl
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.item.UnitData
import config.ClientInfo
import network.UrlHelper
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The units and unit groups of the server stand-in, read through the app's units data source. */
@RunWith(RobolectricTestRunner::class)
class UnitRepositoryTest {

    private lateinit var server: StubServer
    private lateinit var units: UnitRepository
    private lateinit var sid: String

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        val http = HttpClient(OkHttpClient(), OkHttpClient())
        // The session id from login is passed to every repository call.
        sid = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!.sessionId
        units = UnitRepository(RemoteApiImpl(http), EventSubscriptionApiImpl(http), BravaroBatchClient(http), UrlHelper())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun theMonitoringListGetsTheServersUnitsGroupsAndTheDataOfMonitoredUnits() {
        // The server gives its units in this order.
        assertEquals(listOf("Truck 01", "Truck 02", "Van 03"), units.getUnits(sid).map { it.name })
        // GroupData compares by id, name and member ids, so membership and order both count.
        assertEquals(
            listOf(GroupData(401, "Trucks", listOf(301, 302)), GroupData(402, "Vans", listOf(303))),
            units.getUnitGroups(sid)
        )

        // Subscribing units to the list: their events are subscribed and their data flags set in
        // one batch, and the reply brings the units' data.
        @Suppress("UNCHECKED_CAST")
        val monitored = units.fetchUnitsData(listOf(301L, 303L), null, null, null, sid, false)[ObjectType.AVL_UNIT] as List<UnitData>
        // Units come back in the order of the ids asked for.
        assertEquals(listOf(301L, 303L), monitored.map { it.id })
        assertEquals("Van 03", monitored[1].name)
        // The first unit's data includes a position and a "Fuel level" sensor.
        assertNotNull(monitored[0].position)
        assertTrue(monitored[0].sensors!!.any { it.name == "Fuel level" })
    }

    @Test
    fun aServerErrorReplyBecomesABackendExceptionWithTheServersCode() {
        try {
            // The unknown session must throw, not return an empty list.
            units.getUnits("no-such-session")
            // fail throws an AssertionError, which is not a BackendException, so the catch below
            // does not swallow it.
            fail("a wrong session must not give units")
        } catch (e: BackendException) {
            // Code 1 is the server's error code, passed through unchanged.
            assertEquals(1, e.code)
        }
    }
}
