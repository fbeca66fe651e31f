/*
 * Checks how account expiration data is read. One test reads it end to end from a StubServer after
 * an auth-hash login. The other feeds hand-built HTTP replies to toExpirationData to see which
 * settings win and which replies count as errors.
 */
package app.expiration

import app.remote.http.HttpClient
import app.session2.BravaroRemoteClient
import com.google.gson.JsonParser
import config.ClientInfo
import network.UrlHelper
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ExpirationRepositoryTest {

    /**
     * Builds a 200 reply with the given JSON body. OkHttp's builder needs a request, protocol,
     * code and message before build, so these are filled with fixed values.
     */
    private fun reply(json: String): Response = Response.Builder()
        .request(Request.Builder().url("http://localhost/").build())
        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
        .body(json.toResponseBody(null))
        .build()

    @Test
    fun readsAccountDataFromTheServer() {
        val server = StubServer.start(0, null)
        val oldUrl = ClientInfo.getBaseUrl()
        // The old base URL is restored and the server stopped in finally, so a failed assertion
        // does not leave ClientInfo pointing at a stopped server for later tests.
        try {
            ClientInfo.updateServerUrl(server.baseUrl())
            val http = HttpClient(OkHttpClient(), OkHttpClient())
            val sid = BravaroRemoteClient(http)
                .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}")
                .value!!.sessionId

            val data = ExpirationRepository(ExpirationApiImpl(http), UrlHelper()).getExpirationData(sid)
            assertEquals(120, data.daysCounter)
            assertEquals(10, data.minDaysCounter)
            assertEquals(0, data.flags)
        } finally {
            ClientInfo.updateServerUrl(oldUrl)
            server.stop()
        }
    }

    @Test
    fun combinedSettingsWinAndIncompleteRepliesAreErrors() {
        val data = toExpirationData(reply(
            """{"daysCounter":5,"settings":{"personal":{"flags":1,"minDaysCounter":30},
               "combined":{"flags":2,"minDaysCounter":7}}}"""
        )).value!!
        // With both personal and combined settings present, the result takes combined's flags 2
        // and minimum 7, not personal's 1 and 30.
        assertEquals(2, data.flags)
        assertEquals(7, data.minDaysCounter)

        // A reply whose only settings lack minDaysCounter gives an error, and so does a reply that
        // carries an error object. The error code is the server's number, here 1.
        assertNotNull(toExpirationData(reply("""{"daysCounter":5,"settings":{"personal":{"flags":1}}}""")).error)
        assertEquals(1, toExpirationData(reply("""{"error":1}""")).error!!.code)
    }
}
