/*
 * Checks the round trip between the user's range choice and a trigger's stored JSON. toJson merges
 * the choice into the stored object and keeps its other keys; fromJson reads
 * ObriDorControlParameters back, with fallbacks for missing or non-numeric values.
 */
package obridor

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

class ObriDorJsonTest {

    @Test
    fun parameterRangeChosenByTheUserIsWrittenIntoTheTriggerAndReadBack() {
        // kind, text_mask and merge must survive the merge, and param "old" must be replaced.
        val stored = """{"kind": 2, "text_mask": "*", "param": "old", "type": 0, "merge": 1}"""

        // The bounds are passed as strings; 10.5 and 80 read back as the doubles 10.5 and 80.0.
        val json = ObriDorJson.toJson(stored, triggerInRange = false, selectedParameter = "fuel", lowLimit = "10.5", highLimit = "80")

        val obj = JsonParser.parseString(json).asJsonObject
        assertEquals(2, obj["kind"].asInt)
        assertEquals("*", obj["text_mask"].asString)
        assertEquals(1, obj["merge"].asInt)
        assertEquals(ObriDorControlParameters(false, "fuel", 10.5, 80.0), ObriDorJson.fromJson(json))
    }

    @Test
    fun boundsThatAreNotNumbersFallBackToMinusOneAndOne() {
        // Non-numeric bounds fall back to -1.0 and 1.0, and type 0 reads back as in range.
        val json = """{"lower_bound": "abc", "upper_bound": "", "type": 0, "param": "temp"}"""

        assertEquals(ObriDorControlParameters(true, "temp", -1.0, 1.0), ObriDorJson.fromJson(json))
    }

    @Test
    fun noStoredTriggerGivesTheDefaultRange() {
        // The JSON null gives the default range 0 to 100, in range, with an empty parameter; an
        // object with only lower_bound also gives the defaults, and its "5" is not used.
        assertEquals(ObriDorControlParameters(true, "", 0.0, 100.0), ObriDorJson.fromJson("null"))
        assertEquals(ObriDorControlParameters(true, "", 0.0, 100.0), ObriDorJson.fromJson("""{"lower_bound": "5"}"""))
    }
}
