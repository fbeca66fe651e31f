/*
 * Checks the parsers that turn zone and group replies of the form [id, object] into a geofence or
 * group of a given resource. Error objects and replies without a zone object must become error
 * results.
 */
package app.geofence3

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GeoFenceMapperTest {

    @Test
    fun savedZoneReplyBecomesGeoFenceOfTheResource() {
        val reply = JsonParser.parseString(
            """[4, {"id": 4, "n": "Yard", "d": "Back yard", "t": 3, "w": 120,
                "b": {"min_x": 24.1, "min_y": 56.9, "max_x": 24.2, "max_y": 57.0, "cen_x": 24.15, "cen_y": 56.95}}]"""
        )

        // The resource id comes from the argument, not from the reply.
        val result = parseGeoFence(reply, 200)

        assertTrue(result.isSuccess)
        val fence = result.value!!
        assertEquals(4L, fence.id)
        assertEquals(200L, fence.resourceId)
        assertEquals("Yard", fence.name)
        // The reply has no icon, which gives an empty string.
        assertEquals("", fence.icon)
        assertEquals(3, fence.type)
        assertEquals(56.95, fence.b!!.centerY, 0.0)
    }

    @Test
    fun errorObjectAndDeletedZoneGiveErrorResults() {
        // An error object, a null zone and a reply with only the id each give an error result.
        assertFalse(parseGeoFence(JsonParser.parseString("""{"error": 7}"""), 200).isSuccess)
        assertFalse(parseGeoFence(JsonParser.parseString("""[4, null]"""), 200).isSuccess)
        assertFalse(parseGeoFence(JsonParser.parseString("""[4]"""), 200).isSuccess)
    }

    @Test
    fun groupReplyListsItsZones() {
        val reply = JsonParser.parseString("""[1, {"id": 1, "n": "Company sites", "d": "", "zns": [1, 2]}]""")

        val group = parseGeoFencesGroup(reply, 200).value!!

        // The zns list becomes the group's zone ids.
        assertEquals(listOf(1L, 2L), group.zones)
        assertEquals(200L, group.resourceId)
    }
}
