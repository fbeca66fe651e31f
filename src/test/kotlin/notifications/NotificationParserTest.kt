/*
 * Checks parseNotificationMessage on Gson trees. The payload may be wrapped under "msg" or not;
 * user fields come from cp and message fields from p. Missing time, position, name or hash get
 * defaults, and a missing unit id makes the parse throw.
 */
package notifications

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NotificationParserTest {

    @Test
    fun pushPayloadWithMsgWrapperBecomesMessageForUnit() {
        val json = JsonParser.parseString(
            """{"msg":{"t":"Truck 1 left Depot","cp":{"un":"demo","ui":17,"uh":42},
               "p":{"nf":"Geofence exit","uid":1001,"unm":"Truck 1","tm":1700000000,"y":53.9,"x":27.56}}}"""
        )

        // The wrapped form is unwrapped before the fields are read.
        val message = parseNotificationMessage(json)

        assertEquals("demo", message.userName)
        assertEquals(17L, message.userId)
        assertEquals(42, message.serverHash)
        assertEquals("Truck 1 left Depot", message.text)
        assertEquals("Geofence exit", message.notificationName)
        assertEquals(1700000000L, message.time)
        assertEquals(1001L, message.unit!!.id)
        assertEquals("Truck 1", message.unit!!.name)
        assertEquals(53.9, message.latitude!!, 0.0)
        assertEquals(27.56, message.longitude!!, 0.0)
        // No formatted time is produced from the payload.
        assertNull(message.formattedTime)
    }

    @Test
    fun messageWithoutTimeOrPositionGetsCurrentTimeAndNoCoordinates() {
        // Taken before parsing, so the current-time default must fall between this and the time
        // taken after parsing, both in seconds.
        val before = System.currentTimeMillis() / 1000
        val message = parseNotificationMessage(
            JsonParser.parseString("""{"t":"SOS","cp":{"ui":5},"p":{"uid":7}}""")
        )

        assert(message.time >= before && message.time <= System.currentTimeMillis() / 1000)
        assertNull(message.latitude)
        assertNull(message.longitude)
        // A missing nf gives an empty notification name.
        assertEquals("", message.notificationName)
        // A missing uh gives a server hash of 0.
        assertEquals(0, message.serverHash)
    }

    /**
     * Without p.uid the parse throws NullPointerException instead of returning a message.
     */
    @Test(expected = NullPointerException::class)
    fun messageWithoutUnitIdIsRejected() {
        parseNotificationMessage(JsonParser.parseString("""{"t":"x","cp":{"ui":5},"p":{"nf":"n"}}"""))
    }
}
