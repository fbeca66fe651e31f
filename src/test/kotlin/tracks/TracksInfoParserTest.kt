/*
 * Feeds the track parser Gson trees built from literal replies and checks how each reply maps onto
 * a result that holds either a value or an error.
 */
package tracks

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TracksInfoParserTest {

    private val parser = TracksInfoParser()

    @Test
    fun messagesLayerReplyGivesBoundsCountsAndEnds() {
        val reply = JsonParser.parseString(
            """{"name":"route_unit","bounds":[56.90,23.95,57.02,24.25],
               "units":[{"id":301,"msgs":{"count":42,
                 "first":{"time":1700000000,"lat":56.95,"lon":24.10},
                 "last":{"time":1700003600,"lat":56.99,"lon":24.25}},
                 "mileage":31.5,"max_speed":88}]}"""
        )

        val result = parser.parseJson(reply)

        val info = result.value!!
        assertNull(result.error)
        assertEquals("route_unit", info.layerName)
        // Bounds are read in the order south-west latitude, south-west longitude, north-east
        // latitude, north-east longitude.
        assertEquals(56.90, info.southwestLat!!, 0.0)
        assertEquals(23.95, info.southwestLon!!, 0.0)
        assertEquals(57.02, info.northeastLat!!, 0.0)
        assertEquals(24.25, info.northeastLon!!, 0.0)
        assertEquals(42, info.messagesCount)
        // The first message's time passes through unscaled: 1700000000 goes in and the same number
        // comes out.
        assertEquals(1700000000L, info.firstPosition!!.timeMs)
        // Latitude is stored in y and longitude in x.
        assertEquals(56.95, info.firstPosition!!.y!!, 0.0)
        assertEquals(24.25, info.lastPosition!!.x!!, 0.0)
        assertEquals(31.5, info.mileage!!, 0.0)
        assertEquals(88, info.maxSpeed)
    }

    @Test
    fun serverErrorIsReturnedAsIs() {
        val result = parser.parseJson(JsonParser.parseString("""{"error":1001,"reason":"No messages for selected interval"}"""))

        // The server's error code is kept as it is.
        assertEquals(1001, result.error!!.code)
        assertNull(result.value)
    }

    @Test
    fun replyWithoutUnitsBecomesAnEmptyError() {
        val result = parser.parseJson(JsonParser.parseString("""{"name":"route_unit","bounds":[1,2,3,4],"units":[]}"""))

        // An empty units array gives an error with code 0 and no value.
        assertEquals(0, result.error!!.code)
        assertNull(result.value)
    }
}
