/*
 * Feeds hand-written JSON bodies, wrapped in OkHttp Response objects, to parseItemEvents and
 * parseItems with no network. It checks which fields each parser reads and that an error field in
 * the body makes the result fail.
 */
package app.unit.remote

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** The units' server replies as the remote API reads them. */
class ResponseParsersTest {

    /**
     * A minimal 200 reply. Response.Builder needs a request, protocol, code and message to build,
     * and the body carries the JSON media type.
     */
    private fun reply(json: String): Response = Response.Builder()
        .request(Request.Builder().url("http://host/bravaro/ajax.html").build())
        .protocol(Protocol.HTTP_1_1)
        .code(200)
        .message("OK")
        .body(json.toResponseBody("application/json".toMediaType()))
        .build()

    @Test
    fun anEventsPollCarriesItsEventsAndTheStatesOfEachUnit() {
        val events = parseItemEvents(
            reply(
                """{"tm":1700000000,
                    "events":[{"i":301,"t":"m","d":{"t":1699999990,"tp":"ud","pos":{"y":56.9,"x":24.1}}}],
                    "units_update":{"301":[{"state":1,"curr_speed":55,"ignition":1}],"303":[{"state":0,"fuel_level":"41"}]}}"""
            )
        ).value!!

        // "tm" becomes serverTime.
        assertEquals(1700000000L, events.serverTime)
        // The one event's "i" becomes its itemId.
        assertEquals(listOf(301L), events.events.map { it.itemId })
        val states = events.unitsStates!!.units!!
        // The string keys of units_update become Long unit ids.
        assertEquals(setOf(301L, 303L), states.keys)
        // Each unit maps to a list of states; the first one's curr_speed is read as currSpeed.
        assertEquals(55, states.getValue(301L)[0].currSpeed)
        // fuel_level stays a string.
        assertEquals("41", states.getValue(303L)[0].fuelLevel)
    }

    @Test
    fun aServerErrorInTheBodyWinsOverTheItems() {
        // The body holds both an error and items; the second argument is a base URL.
        val result = parseItems(reply("""{"error":4,"reason":"Invalid input","items":[{"id":301}]}"""), "http://host")

        assertFalse(result.isSuccess)
        // The error code is taken from the body's "error" field, though the HTTP status is 200.
        assertEquals(4, result.error!!.code)
        // A failed result carries no items, not even the ones in the body.
        assertNull(result.value)
    }
}
