/*
 * Exercises the app's HTTP stack against a StubServer. It logs in by auth hash through the remote
 * client, sends a batch of two calls through the batch client, and follows the failure path of a
 * bad hash. Each batch call carries its own parser, and the batch result lets the test look up
 * each call's ApiResult by key or by service name. setUp starts a fresh server and HttpClient for
 * every test.
 */
package app.session2

import app.batch.BatchBuilder
import app.batch.BravaroBatchClient
import app.error.BackendException
import app.item.json.ItemJsonMapper
import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import app.remote.http.GsonResponseParser
import app.remote.http.HttpClient
import app.remote.http.JsonResponseParser
import app.remote.http.ResultUnwrapper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.remote.model.Item
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * Logs in and sends a batch to the server stand-in through the app's own HTTP and remote clients.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteClientStubServerTest {

    private lateinit var server: StubServer
    private lateinit var http: HttpClient

    /** Reads core/search_items replies the way the app reads items. */
    private class ItemsParser : JsonResponseParser<List<Item>>() {
        /**
         * A reply carrying an error is returned as that error before any items are read. Otherwise
         * each element of "items" is mapped with the parser's Gson instance.
         */
        override fun parseJson(j: JsonElement?): ApiResult<List<Item>> {
            ErrorParser.parseError(j)?.let { return ApiResult(it) }
            val items = j!!.asJsonObject.getAsJsonArray("items")
            return ApiResult(items.map { ItemJsonMapper.parseItem(gson, it.asJsonObject) })
        }
    }

    private class Unwrapper : ResultUnwrapper() {
        /**
         * Exposes unwrapOrThrow so the test can turn an error result into the exception the app
         * would see.
         */
        fun <T> unwrap(result: ApiResult<T>): T = result.unwrapOrThrow()
    }

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        http = HttpClient(OkHttpClient(), OkHttpClient())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Logs in with a fixed auth hash and fails the test if the result holds an error.
     */
    private fun login(): com.jalberix.bravaro.remote.model.Session {
        val result = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}")
        assertNull(result.error)
        return result.value!!
    }

    @Test
    fun loginByAuthHashThenBatch() {
        val session = login()
        assertTrue(session.sessionId.isNotEmpty())
        assertEquals("demo", session.user.name)
        assertEquals(100L, session.user.id)
        assertEquals(200L, session.user.resourceId)
        assertEquals(1, session.features["reports"])
        assertEquals(server.baseUrl(), session.baseUrl)

        // Searches units with a name mask that matches all names, sorted by name; the remaining
        // fields are sent as they stand.
        val spec = JsonObject().apply {
            add("spec", JsonObject().apply {
                addProperty("itemsType", "avl_unit")
                addProperty("propName", "sys_name")
                addProperty("propValueMask", "*")
                addProperty("sortType", "sys_name")
            })
            addProperty("force", 1)
            addProperty("flags", 1)
            addProperty("from", 0)
            addProperty("to", 0)
        }
        // addCallWithSid attaches the session to the units call under the key "units". The second
        // call targets a service the server does not have.
        val builder = BatchBuilder()
            .addCallWithSid("core/search_items", "units", spec, ItemsParser())
            .addCall("core/no_such_service", JsonObject(), GsonResponseParser(Gson()))
        val result = BravaroBatchClient(http).sendBatch(server.baseUrl(), builder, session.sessionId)
        assertNull(result.error)

        @Suppress("UNCHECKED_CAST")
        val units = (result.value!!.findByKey("units") as ApiResult<List<Item>>).value!!
        assertTrue(units.isNotEmpty())
        // The names must already be in sorted order, as sortType asked, and every item must have
        // an id and class 2.
        assertEquals(units.map { it.name }.sortedBy { it }, units.map { it.name })
        assertTrue(units.all { it.cls == 2 && it.id != null })
        // The failed call in the batch comes back as its own error, the others still parse.
        assertEquals(2, result.value!!.findBySvc("core/no_such_service")!!.error!!.code)
    }

    @Test
    fun wrongAuthHashReachesTheErrorPath() {
        val result = BravaroRemoteClient(http).useAuthHash(server.baseUrl(), "{\"authHash\":\"ffff\"}")
        // A rejected hash gives error code 8 and no value. Unwrapping that result raises a
        // BackendException with the expected message.
        assertNotNull(result.error)
        assertEquals(8, result.error!!.code)
        val thrown = runCatching { Unwrapper().unwrap(result) }.exceptionOrNull()
        assertTrue(thrown is BackendException)
        assertEquals("Invalid user name or password", thrown!!.message)
    }
}
