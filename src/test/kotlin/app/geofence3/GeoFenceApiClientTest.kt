/*
 * Exercises GeoFenceApiClient against a StubServer. It saves a geofence and finds it in the zone
 * data, reads a resource with its geofences, groups and report templates, and deletes a geofence.
 * Every call takes the server's base URL and the session id from an auth-hash login made in setUp,
 * so ClientInfo is not changed here.
 */
package app.geofence3

import app.remote.http.HttpClient
import app.session2.BravaroRemoteClient
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** Saves, reads back and deletes geofences on the server stand-in through the app's geofence API client. */
@RunWith(RobolectricTestRunner::class)
class GeoFenceApiClientTest {

    private lateinit var server: StubServer
    private lateinit var http: HttpClient
    private lateinit var api: GeoFenceApiClient
    private lateinit var sid: String
    private val resourceId = 200L

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        http = HttpClient(OkHttpClient(), OkHttpClient())
        api = GeoFenceApiClient(http)
        sid = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!.sessionId
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Builds a create request for resource 200 with id 0, using the API's short keys: name n,
     * description d, type t, width w, colour c and one point with x, y and radius r.
     */
    private fun circle(name: String) = JsonObject().apply {
        addProperty("itemId", resourceId)
        addProperty("id", 0)
        addProperty("callMode", "create")
        addProperty("n", name)
        addProperty("d", "Loading yard")
        addProperty("t", 3)
        addProperty("w", 150)
        addProperty("c", 2868838400)
        add("p", JsonArray().apply { add(JsonObject().apply { addProperty("x", 24.12); addProperty("y", 56.95); addProperty("r", 150) }) })
    }

    @Test
    fun createdGeoFenceComesBackWithItsIdAndIsListedInTheZoneData() {
        val saved = api.updateZoneFence(server.baseUrl(), circle("Yard").toString(), resourceId, sid)

        assertNull(saved.error)
        val fence = saved.value!!
        assertEquals("Yard", fence.name)
        assertEquals(3, fence.type)
        assertEquals(resourceId, fence.resourceId)
        // With a single point, the centre y of the bounds must come out at that point's y.
        assertEquals(56.95, fence.b!!.centerY, 0.001)

        val params = JsonObject().apply { addProperty("itemId", resourceId); addProperty("flags", 0x1F) }
        // The saved fence must then be among the resource's zones, with its id, name and width.
        val zones = api.getZoneData(server.baseUrl(), params.toString(), sid)
        assertTrue(zones.value!!.any { it.id == fence.id && it.name == "Yard" && it.width == 150 })
    }

    @Test
    fun resourceDataFlagsBringTheResourceGeoFencesGroupsAndTemplates() {
        val params = "{\"spec\":[{\"type\":\"col\",\"data\":[$resourceId],\"flags\":4611686018427387903,\"mode\":0}]}"

        val resources = api.updateDataFlags(resourceId, server.baseUrl(), params, sid).value!!

        // single fails unless the reply holds exactly the one resource asked for.
        val resource = resources.single()
        assertEquals(resourceId, resource.id)
        assertEquals(listOf("Depot", "Warehouse", "Market"), resource.geoFences!!.map { it.name })
        assertEquals(listOf(1L, 2L), resource.geoFencesGroups!!.first().geoFencesIds)
        assertTrue(resource.reportTemplates!!.all { it.resourceId == resourceId })
    }

    @Test
    fun deletingAnUnknownGeoFenceFailsAndAKnownOneSucceeds() {
        val delete = { id: Long ->
            JsonObject().apply { addProperty("itemId", resourceId); addProperty("id", id); addProperty("callMode", "delete") }.toString()
        }

        // The order matters: zone 1 exists only for the first request, so the same delete sent
        // again finds it gone.
        assertTrue(api.updateZoneResult(server.baseUrl(), delete(1), resourceId, sid).isSuccess)
        // The server answers {"error": 7} for a zone that no longer exists; as a zone reply that is no geofence.
        assertFalse(api.updateZoneFence(server.baseUrl(), delete(1), resourceId, sid).isSuccess)
    }
}
