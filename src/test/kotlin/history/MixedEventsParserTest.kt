/*
 * Checks the parsers of the events/load reply against one sample reply that has trip, lls,
 * speeding and ignition sections. MixedEventsParser is expected to turn every section into Event
 * objects in the reply's order, with their times, coordinates, sensor ids and formatted amounts.
 * An error reply must give its code in place of a value, and TripEventsParser is run on the same
 * reply to check which events it reports. Both parsers return a result that holds either a value
 * or an error.
 */
package history

import com.google.gson.JsonParser
import com.jalberix.bravaro.data.model.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MixedEventsParserTest {

    // A reply of /events/load with the trips, lls, speedings and ignition detectors, as the server
    // sends it: every section keyed by sensor id (0 for trips and speedings).
    private val reply = """
        {"selector": {
          "trips": {"0": [
            {"from": {"t": 1000, "y": 55.75, "x": 37.61}, "to": {"t": 1600, "y": 55.76, "x": 37.62},
             "state": 1, "duration": 600, "distance": 5.2, "max_speed": 80, "avg_speed": 31},
            {"from": {"t": 1600, "y": 55.76, "x": 37.62}, "to": {"t": 4000, "y": 55.76, "x": 37.62},
             "state": 0, "duration": 2400, "distance": 0, "max_speed": 0, "avg_speed": 0}]},
          "lls": {"7": [
            {"from": {"t": 2000, "y": 55.76, "x": 37.62}, "to": {"t": 2900, "y": 55.76, "x": 37.62},
             "value": 40.0, "level": 55.0, "filled": 40.0,
             "format": {"value": "40 l", "filled": "40 l", "theft": "0 l", "custom_value": ""},
             "timeDiff": 2000, "latDiff": 55.76, "lonDiff": 37.62, "p": {"mark": 0}},
            {"from": {"t": 3000, "y": 55.76, "x": 37.62}, "to": {"t": 3900, "y": 55.76, "x": 37.62},
             "value": -12.0, "level": 43.0, "filled": 0.0,
             "format": {"value": "12 l", "filled": "0 l", "theft": "12 l", "custom_value": ""},
             "timeDiff": 3000, "latDiff": 55.76, "lonDiff": 37.62, "p": {"mark": 0}},
            {"from": {"t": 3950, "y": 55.76, "x": 37.62}, "to": {"t": 3990, "y": 55.76, "x": 37.62},
             "value": 1.0, "level": 44.0, "filled": 1.0, "p": {"mark": 1}}]},
          "speedings": {"0": [
            {"from": {"t": 1200, "y": 55.75, "x": 37.61}, "to": {"t": 1300, "y": 55.75, "x": 37.61},
             "state": 1, "duration": 100, "distance": 2.1, "max_speed": 112, "avg_speed": 101, "limit": 90}]},
          "ignition": {"12": [
            {"from": {"t": 1000, "y": 55.75, "x": 37.61}, "to": {"t": 1600, "y": 55.76, "x": 37.62},
             "state": 1, "duration": 600}]}
        }}
    """.trimIndent()

    @Test
    fun readsEverySectionOfTheReply() {
        // The reply is parsed with Gson first, because the parsers take a JsonElement and not a
        // string.
        val result = MixedEventsParser().parseJson(JsonParser.parseString(reply))
        assertNull(result.error)
        val events = result.value!!

        // Each expected type lines up with an entry of the reply: the trips with state 1 and then
        // 0, the two lls entries kept (a positive value, then a negative one), one speeding and
        // one ignition.
        assertEquals(
            listOf(Event.STATE_TRIP, Event.STATE_PARKING, Event.STATE_LLS, Event.STATE_THEFT,
                Event.STATE_SPEEDING, Event.STATE_IGNITION),
            events.map { it.type }
        )
        val trip = events[0]
        assertEquals(1000L, trip.from!!.timeMs)
        assertEquals(55.76, trip.to!!.y!!, 0.0)
        assertEquals(80, trip.maxSpeed)

        // The entry marked 1 is dropped; filling and theft keep their sensor and amounts.
        val (filling, theft) = events.filter { it.sensorId == 7L }
        assertEquals("40 l", filling.formattedValue)
        // 15.0 matches the filling entry's level of 55 less its filled amount of 40.
        assertEquals(15.0, filling.initialValue!!, 0.0)
        assertEquals("12 l", theft.formattedValue)

        // Index 4 is the speeding, whose limit of 90 comes from its entry; index 5 is the
        // ignition, keyed by sensor "12" in the reply.
        assertEquals(90, events[4].limit)
        assertEquals(12L, events[5].sensorId)
        assertEquals(600L, events[5].ignitionDuration)
    }

    @Test
    fun errorReplyGivesTheErrorAndFixedSpeedTripsAreSpeedings() {
        // A reply with only an error field has to yield its number, 1001, as the error's code.
        val error = MixedEventsParser().parseJson(JsonParser.parseString("{\"error\":1001}")).error
        assertEquals(1001, error!!.code)

        // The same reply run through TripEventsParser must give exactly two events, both of the
        // speeding type.
        val speedings = TripEventsParser().parseJson(JsonParser.parseString(reply)).value!!
        assertEquals(listOf(Event.STATE_SPEEDING, Event.STATE_SPEEDING), speedings.map { it.type })
    }
}
