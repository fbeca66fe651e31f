/*
 * Converts between a geofence selection and the JSON parameters of a geofence trigger.
 * buildGeoFenceControlParametersJson merges the selection into the stored JSON, and
 * parseGeoFenceControlParameters reads stored JSON back into groups, geofences and the
 * inside-or-outside choice. Unknown keys survive the merge, and input that is missing or not a
 * JSON object parses to null.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

import com.google.gson.JsonParser
import com.jalberix.bravaro.presentation.geofences.GeoFenceType
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiState.GeoFenceGroupUiModel
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiState.GeoFenceUiModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class GeoFenceControlParametersTest {

    /**
     * From the expected ids, the geofence with first argument 1 and second argument 200 is written
     * as "200_1".
     */
    private val depot = GeoFenceUiModel(1, 200, "Depot", GeoFenceType.CIRCLE, null)
    /**
     * The group with the same numbers is written with a "gr" prefix, as "gr200_1".
     */
    private val sites = GeoFenceGroupUiModel(1, 200, "Company sites", 2)

    @Test
    fun chosenGeoFencesAndSideGoIntoTheTriggerParametersKeepingTheirOtherKeys() {
        // The linked set keeps insertion order, so the group comes before the geofence in the id
        // string.
        val state = GeoFenceSelectionUiState(triggerInsideGeoFences = false, selectedGeoFences = linkedSetOf(sites, depot))
        // The stored ids and type are replaced by the selection, while min_speed and max_speed
        // must survive.
        val stored = """{"geozone_ids": "200_3", "type": 0, "min_speed": 10, "max_speed": 0}"""

        val json = JsonParser.parseString(
            buildGeoFenceControlParametersJson(stored, state.toGeoFenceControlParameters())
        ).asJsonObject

        assertEquals("gr200_1,200_1", json["geozone_ids"].asString)
        // Triggering outside the geofences (triggerInsideGeoFences false) is stored as type 1.
        assertEquals(1, json["type"].asInt)
        // The merge adds "lo" with the value "AND".
        assertEquals("AND", json["lo"].asString)
        assertEquals(10, json["min_speed"].asInt)
    }

    @Test
    fun storedParametersReadBackAsGroupsAndGeoFences() {
        // Entries are split on commas and trimmed; "bad" and "200_" are not readable ids and are
        // dropped, and the "gr" prefix sets the group flag.
        val parameters = parseGeoFenceControlParameters("""{"geozone_ids": "gr200_1, 200_2,bad,200_", "type": 0}""")!!

        assertEquals(
            listOf(
                GeoFenceControlParameters.GeoFence(200, 1, true),
                GeoFenceControlParameters.GeoFence(200, 2, false)
            ),
            parameters.selectedGeoFences
        )
        // Type 0 reads back as triggering inside.
        assertEquals(true, parameters.triggerInsideGeoFences)
        // Type 1 reads back as outside, and an empty id string still parses.
        assertFalse(parseGeoFenceControlParameters("""{"geozone_ids": "", "type": 1}""")!!.triggerInsideGeoFences)
    }

    @Test
    fun missingOrUnreadableParametersGiveNothing() {
        assertNull(parseGeoFenceControlParameters(null))
        // A JSON array is not an object, so it gives null just as broken JSON does.
        assertNull(parseGeoFenceControlParameters("[1, 2]"))
        assertNull(parseGeoFenceControlParameters("{not json"))
    }
}
