/*
 * Checks address lookup end to end against a stub server. setUp logs in by auth hash, saves the
 * session ids in preferences, and builds the lookup over real HTTP clients. The test looks up a
 * position, stops the server, and then checks that the same position still answers while a new one
 * fails.
 */
package app.address

import android.content.Context
import app.geocode.AddressResolver
import app.geocode.GisApiClient
import app.interactor.GetAddresses
import app.remote.http.HttpClient
import app.session2.BravaroRemoteClient
import com.jalberix.bravaro.domain.entities.Position
import config.ClientInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import stubserver.StubServer
import util.result.Either

/** Addresses of positions from the server stand-in's geocoder, through the app's address lookup. */
@RunWith(RobolectricTestRunner::class)
class AddressRepositoryTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var getAddresses: GetAddresses

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        val http = HttpClient(OkHttpClient(), OkHttpClient())
        val session = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!
        val store = PreferenceStore(context)
        store.setSessionId(session.sessionId)
        store.setGisSessionId(session.gisSessionId)
        val repository = AddressRepository(AddressResolver(GisApiClient(http), UrlHelper()), AddressCache(), store)
        getAddresses = GetAddresses(repository)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Takes only the first value the flow emits, blocking the test thread until it arrives.
     */
    private fun lookUp(position: Position) = runBlocking { getAddresses.observeAddresses(position).first() }

    @Test
    fun aPositionGetsTheGeocoderAddressAndKeepsItWhenTheGeocoderIsGone() {
        val depot = Position(latitude = 56.95, longitude = 24.1)

        val found = lookUp(depot)
        // The cast fails the test if the lookup returned an error, and single() requires exactly
        // one address.
        val name = (found as Either.Right).r.single().name
        assertTrue(name.isNotEmpty())

        server.stop()
        // With the server stopped, an equal result for the same position can only come from what
        // the lookup kept from the first call. A position never looked up has nothing kept, so it
        // ends in Error.Exception.
        assertEquals(found, lookUp(depot))
        assertEquals(Either.Left(app.error.Error.Exception), lookUp(Position(latitude = 56.0, longitude = 24.0)))
    }
}
