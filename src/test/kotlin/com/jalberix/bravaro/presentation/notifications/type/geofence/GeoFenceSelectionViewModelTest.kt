/*
 * Runs GeoFenceSelectionViewModel against a GeoFenceService built as a dynamic proxy that returns
 * three geofences and one group. Each test loads through the LoadGeoFences event, then drives
 * selection, search and the trigger side through further UI events. The loader polls uiState while
 * idling the main looper, because loading completes asynchronously. Stored parameters must be
 * handed over before loading, so that the stored selection is applied to the loaded list.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

import android.os.Looper
import app.service.GeoFenceService
import com.google.gson.JsonParser
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFences
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFencesGroups
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.EnterSearchText
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.LoadGeoFences
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.SelectAllGeoFences
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.SelectGeoFence
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.TriggerOutsideGeoFences
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.UnselectGeoFence
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GeoFenceSelectionViewModelTest {

    /**
     * The third argument is the same for Market and Depot; the tests rely only on ids, the second
     * argument and names.
     */
    private val fences = listOf(
        GeoFenceDomainEntity(1, 200, "Depot", "Home depot", 3, null),
        GeoFenceDomainEntity(2, 200, "Warehouse", "", 2, null),
        GeoFenceDomainEntity(3, 200, "Market", "", 3, null)
    )
    /**
     * The group holds geofences 1 and 2, Depot and Warehouse.
     */
    private val groups = listOf(GeoFencesGroup(1, 200, "Company sites", "", listOf(1, 2)))

    /** The geofences and groups of the user's resources, as the geofence service hands them out. */
    private val service = Proxy.newProxyInstance(
        GeoFenceService::class.java.classLoader, arrayOf(GeoFenceService::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "getGeoFences", "getGeoFences\$default" -> fences
            "getGeoFencesGroups", "getGeoFencesGroups\$default" -> groups
            else -> throw UnsupportedOperationException(method.name)
        }
    } as GeoFenceService

    private val viewModel = GeoFenceSelectionViewModel(GetGeoFences(service), GetGeoFencesGroups(service))

    private fun load(storedParameters: String?) {
        // The stored JSON is set before LoadGeoFences, so the load can mark and order the stored
        // selection.
        storedParameters?.let(viewModel::setGeoFenceControlParameters)
        viewModel.handleUiEvent(LoadGeoFences)
        val deadline = System.currentTimeMillis() + 5000
        // The loop waits for loading to end and for at least one row to be shown, since loading
        // alone may still be false before the work starts.
        while (viewModel.uiState.value.loading || viewModel.uiState.value.shownGeoFences.isEmpty()) {
            // After 5 seconds check throws with this message, so a load that never finishes fails
            // instead of hanging.
            check(System.currentTimeMillis() < deadline) { "geofences did not load" }
            // Idling the main looper runs the state updates posted by the load before the next
            // check.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun shownNames() = viewModel.uiState.value.shownGeoFences.map { it.name }

    @Test
    fun storedSelectionIsListedFirstAndUserChoicesBuildTheTrigger() {
        load("""{"geozone_ids": "200_3", "type": 0, "min_speed": 10}""")

        // The stored geofence 3, Market, comes first, and the remaining rows follow in the order
        // asserted.
        assertEquals(listOf("Market", "Company sites", "Depot", "Warehouse"), shownNames())
        assertEquals(setOf("Market"), viewModel.uiState.value.selectedGeoFences.map { it.name }.toSet())

        // Index 1 is the group "Company sites", which is added to the stored selection.
        viewModel.handleUiEvent(SelectGeoFence(viewModel.uiState.value.shownGeoFences[1]))
        viewModel.handleUiEvent(TriggerOutsideGeoFences)
        val json = JsonParser.parseString(viewModel.buildGeoFenceControlParametersJson()).asJsonObject

        // The stored id keeps its place and the new group is appended: "200_3" then "gr200_1".
        assertEquals("200_3,gr200_1", json["geozone_ids"].asString)
        assertEquals(1, json["type"].asInt)
        // Keys the selection does not touch, such as min_speed, are carried over from the stored
        // JSON.
        assertEquals(10, json["min_speed"].asInt)
    }

    @Test
    fun searchIsAPrefixMatchAndSelectAllTakesOnlyShownGeoFences() {
        load(null)
        assertEquals(listOf("Company sites", "Depot", "Market", "Warehouse"), shownNames())

        // "ma" matches only "Market", although "Company sites" contains "ma" later in its name.
        viewModel.handleUiEvent(EnterSearchText("ma"))
        assertEquals(listOf("Market"), shownNames())
        // Select-all acts only on the single row the search leaves shown.
        viewModel.handleUiEvent(SelectAllGeoFences)
        // Clearing the search shows all four rows again, while the selection stays as it was.
        viewModel.handleUiEvent(EnterSearchText(""))

        assertEquals(setOf("Market"), viewModel.uiState.value.selectedGeoFences.map { it.name }.toSet())
        assertEquals(4, viewModel.uiState.value.shownGeoFences.size)
    }

    @Test
    fun unselectingAfterAllWereSelectedGivesAPartialSelection() {
        load(null)
        viewModel.uiState.value.shownGeoFences.forEach { viewModel.handleUiEvent(SelectGeoFence(it)) }
        // With every shown row selected, the all-selected flag is true.
        assertEquals(true, viewModel.uiState.value.areAllGeoFencesSelected)

        viewModel.handleUiEvent(UnselectGeoFence(viewModel.uiState.value.shownGeoFences.first()))

        // Null marks a partial selection, neither all nor none.
        assertNull(viewModel.uiState.value.areAllGeoFencesSelected)
        assertEquals(3, viewModel.uiState.value.selectedGeoFences.size)
    }
}
