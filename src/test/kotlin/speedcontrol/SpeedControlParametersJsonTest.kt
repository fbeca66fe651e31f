/*
 * Checks mergeParameters and fromJson for the speed trigger. mergeParameters writes the chosen
 * limit type, tolerance and range into the stored JSON while keeping its other keys; fromJson
 * reads SpeedControlParameters back, with defaults of 10, 0 and 100.
 */
package speedcontrol

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The speed trigger's parameters as they are written into and read from a notification. */
class SpeedControlParametersJsonTest {

    // the parameters of the stand-in's "Speeding over 90" notification
    private val stored = """{"min_speed":0,"max_speed":90,"sensor_type":"","sensor_name_mask":"","lower_bound":0,"upper_bound":0,"merge":0}"""

    @Test
    fun switchingToTheRoadLimitDropsTheFixedRangeAndKeepsTheOtherKeys() {
        // ROAD with a tolerance of 15 and a range of 0 to 0.
        val merged = JsonParser.parseString(
            mergeParameters(stored, SpeedNotificationState.SpeedLimitType.ROAD, 15, 0, 0)
        ).asJsonObject

        assertEquals(15, merged.get("speeding_tolerance").asInt)
        // The fixed range keys are removed for the road limit.
        assertFalse(merged.has("min_speed") || merged.has("max_speed"))
        assertEquals("", merged.get("sensor_type").asString)
        // driver is added as 0 alongside the kept keys.
        assertEquals(0, merged.get("driver").asInt)

        // With min_speed and max_speed gone, the range reads back as the defaults 0 to 100.
        assertEquals(SpeedControlParameters(15, 0, 100), fromJson(merged.toString()))
    }

    @Test
    fun aFixedRangeIsReadBackAndBadValuesFallBack() {
        // Starting from the JSON null with FIXED, tolerance 15 and range 20 to 110, the result
        // reads back as tolerance 10 with range 20 to 110.
        val merged = mergeParameters("null", SpeedNotificationState.SpeedLimitType.FIXED, 15, 20, 110)
        assertEquals(SpeedControlParameters(10, 20, 110), fromJson(merged))

        // A non-numeric tolerance makes the whole result the defaults, and min_speed 5 is dropped
        // too.
        assertEquals(SpeedControlParameters(10, 0, 100), fromJson("""{"speeding_tolerance":"fast","min_speed":5}"""))
        // Text that is not JSON gives the defaults.
        assertEquals(SpeedControlParameters(10, 0, 100), fromJson("not json"))
    }
}
