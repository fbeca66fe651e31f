/*
 * Runs the Room-backed UnitRepository over an in-memory Database that is rebuilt in setUp and
 * closed in tearDown, so no rows carry between tests. The first test fills the store from the stub
 * server: units, the web monitoring list, groups, and the mobile list's groups. The server is
 * stopped in finally before any assertion, so the checks after that read only local rows. The
 * second test needs no server and checks how successive partial unit-state saves merge.
 */
package app.unit

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.batch.BravaroBatchClient
import app.events.api.EventSubscriptionApiImpl
import app.item.ObjectType
import app.remote.http.HttpClient
import app.session2.BravaroRemoteClient
import app.storage.Database
import bravaro.remote.api.RemoteApiImpl
import com.jalberix.bravaro.data.model.item.SensorState
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.item.UnitState
import config.ClientInfo
import network.UrlHelper
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import app.unit.remote.UnitRepository as RemoteUnits

/** The local store of the monitored units (Room), filled from the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class UnitStoreTest {

    private lateinit var db: Database
    private lateinit var store: UnitRepository

    @Before
    fun setUp() {
        // Main-thread queries are allowed because the test calls the DAOs directly on its own
        // thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), Database::class.java)
            .allowMainThreadQueries().build()
        // The store and the direct monitoringDao calls below share one database, so rows written
        // either way are seen by both.
        store = UnitRepository(db.itemDao(), db.unitStateDao(), db.commandDao(), db.monitoringDao())
    }

    @After
    fun tearDown() {
        db.close()
    }

    @Test
    fun theServersMonitoredUnitsAreStoredUpdatedAndGrouped() {
        val server = StubServer.start(0, null)
        try {
            ClientInfo.updateServerUrl(server.baseUrl())
            val http = HttpClient(OkHttpClient(), OkHttpClient())
            val sid = BravaroRemoteClient(http)
                .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!.sessionId
            // The remote repository is aliased as RemoteUnits, so it does not clash with the local
            // store's UnitRepository.
            val remote = RemoteUnits(RemoteApiImpl(http), EventSubscriptionApiImpl(http), BravaroBatchClient(http), UrlHelper())
            @Suppress("UNCHECKED_CAST")
            val units = remote.fetchUnitsData(listOf(301L, 302L, 303L), null, null, null, sid, false)[ObjectType.AVL_UNIT] as List<UnitData>
            // The units are stored with an empty second list.
            store.replaceUnits(units, emptyList())
            // the web monitoring list, as the session stores it at login (the store lists its units)
            db.monitoringDao().saveEntities(app.session.MonitoringEntityMapper.unitEntities(units.map { it.id }, true), true, true)
            // Groups come from the server before the mobile list refers to them by ids 401 and
            // 402.
            store.updateGroups(remote.getUnitGroups(sid), emptyList())
            // and the mobile list's groups (the store lists the groups of a list)
            db.monitoringDao().saveEntities(app.session.MonitoringEntityMapper.groupEntities(listOf(401L, 402L), remote.getUnitGroups(sid), false), false, false)
        } finally {
            // Stopping the server here proves that the reads below come from Room and not from the
            // network.
            server.stop()
        }

        // Units are listed in name order as stored from the server.
        assertEquals(listOf("Truck 01", "Truck 02", "Van 03"), store.getUnits(true).map { it.name })
        // Unit 301's position came with the server data.
        assertNotNull(store.getUnit(301).position)

        // An update carries only what changed: two units renamed in one script of UPDATE
        // statements, one name holding the statement separator and a quote.
        store.saveUnits(listOf(UnitData(302).apply { name = "Truck; 'B'" }, UnitData(303).apply { name = "Van 3" }))
        // The name with ';' and a quote is stored whole, and the unit after it in the same script
        // is renamed too.
        assertEquals(listOf("Truck 01", "Truck; 'B'", "Van 3"), store.getUnits(true).map { it.name })
        // The rename's UnitData carries only an id and a name, yet the stored position survives.
        assertNotNull("a rename keeps the stored position", store.getUnit(302).position)
        // Custom fields are kept for each unit, not for the last one saved.
        store.saveUnits(listOf(UnitData(301).apply { customFields = mapOf(1L to ("Department" to "Logistics")) },
            UnitData(302).apply { customFields = mapOf(1L to ("Department" to "Cold chain")) }))
        // Unit 301 keeps "Logistics" although 302 was saved after it in the same call.
        assertEquals("Logistics", store.getUnit(301).customFields!![1L]!!.second)

        // Each group entry is turned into its name and its member ids.
        val groups = store.getUnitsByGroup(false).entries.associate { (group, units) -> group.name to units.map { it.id } }
        // Group membership follows the server's groups: 301 and 302 in Trucks, 303 in Vans.
        assertEquals(mapOf("Trucks" to listOf(301L, 302L), "Vans" to listOf(303L)), groups)
    }

    @Test
    fun stateUpdatesKeepWhatTheyDoNotCarry() {
        // Base state: ignition 1, fuel 40, and sensor 1.
        store.saveUnitStates(listOf(UnitState(id = 301, ignition = 1, fuelLevel = "40", sensorStates = listOf(SensorState(1, "a")))))
        // Sensor states are merged with the stored ones, a fuel-only update keeps the stored
        // ignition, and an ignition-only one keeps the fuel level.
        store.saveUnitStates(listOf(UnitState(id = 301, sensorStates = listOf(SensorState(1, "a"), SensorState(2, "b")))))
        // Sensor 1 sent again is not repeated, and sensor 2 is added after it.
        assertEquals(listOf(SensorState(1, "a"), SensorState(2, "b")), store.getUnitState(301)!!.sensorStates)
        store.saveUnitStates(listOf(UnitState(id = 301, fuelLevel = "35")))
        // The fuel-only update left ignition at 1.
        assertEquals(1, store.getUnitState(301)!!.ignition)
        store.saveUnitStates(listOf(UnitState(id = 301, ignition = 0)))

        val state = store.getUnitState(301)!!
        assertEquals(0, state.ignition)
        // After the ignition-only update, fuel still holds 35 from the update before.
        assertEquals("35", state.fuelLevel)
    }
}
