/*
 * Backs a geofence picker: it loads geofences and geofence groups, restores a saved selection from
 * a JSON string, and handles search, selection and the inside/outside trigger choice. The full
 * loaded list is kept in a private flow. A search-filtered, sorted view and the current selection
 * are published through uiState. setGeoFenceControlParameters must run before LoadGeoFences for
 * the saved selection to be applied, because initUiState reads the stored JSON only once both
 * loads succeed. buildGeoFenceControlParametersJson turns the current state back into JSON, and
 * clearUiState resets all three flows.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

import androidx.lifecycle.ViewModel
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFences
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFencesGroups
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.EnterSearchText
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.LoadGeoFences
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.SelectAllGeoFences
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.SelectGeoFence
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.TriggerInsideGeoFences
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.TriggerOutsideGeoFences
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.UnselectAllGeoFences
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiEvent.UnselectGeoFence
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiState.GeoFenceGroupUiModel
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiState.GeoFenceUiItem
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiState.GeoFenceUiModel
import com.jalberix.bravaro.presentation.support.UiEventHandler
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GeoFenceSelectionViewModel @Inject constructor(
    private val getGeoFences: GetGeoFences,
    private val getGeoFencesGroups: GetGeoFencesGroups
) : ViewModel(), UiEventHandler<GeoFenceSelectionUiEvent> {

    private val _uiState = MutableStateFlow(GeoFenceSelectionUiState())
    val uiState: StateFlow<GeoFenceSelectionUiState> = _uiState.asStateFlow()

    /**
     * Raw saved parameters JSON, where null means none were given. It is read when the loaded list
     * is initialised and again when JSON is built, so it is handed back on output.
     */
    private val geoFenceControlParametersJson = MutableStateFlow<String?>(null)
    /**
     * Full loaded list in display order, unaffected by search. Search always filters from this
     * list, and selectGeoFence compares the selection size against it.
     */
    private val geoFences = MutableStateFlow<List<GeoFenceUiItem>>(emptyList())

    /**
     * Clears the stored JSON and the full list together with the state, so a later load does not
     * restore the previous selection.
     */
    fun clearUiState() {
        _uiState.value = GeoFenceSelectionUiState()
        geoFenceControlParametersJson.value = null
        geoFences.value = emptyList()
    }

    override fun handleUiEvent(uiEvent: GeoFenceSelectionUiEvent) {
        when (uiEvent) {
            LoadGeoFences -> loadGeoFences()
            // Both trigger events only flip the flag and leave the selection as it is.
            TriggerInsideGeoFences -> _uiState.value =
                _uiState.value.copy(triggerInsideGeoFences = true)

            TriggerOutsideGeoFences -> _uiState.value =
                _uiState.value.copy(triggerInsideGeoFences = false)

            is EnterSearchText -> searchGeoFences(uiEvent.searchText)
            is SelectGeoFence -> selectGeoFence(uiEvent.geoFence)
            is UnselectGeoFence -> unselectGeoFence(uiEvent.geoFence)
            SelectAllGeoFences -> selectAllGeoFences()
            UnselectAllGeoFences -> unselectAllGeoFences()
        }
    }

    fun setGeoFenceControlParameters(parametersJson: String) {
        geoFenceControlParametersJson.value = parametersJson
    }

    /**
     * Converts the current state to parameters and passes them to the two-argument builder along
     * with the stored JSON.
     */
    fun buildGeoFenceControlParametersJson(): String {
        val parameters = uiState.value.toGeoFenceControlParameters()

        return buildGeoFenceControlParametersJson(
            geoFenceControlParametersJson.value,
            parameters
        )
    }

    private fun loadGeoFences() {
        _uiState.value = _uiState.value.copy(loading = true)
        // This local list shadows the geoFences field, so the addAll calls below fill the local
        // list, not the flow. Plain geofences go in first, then groups.
        val geoFences = mutableListOf<GeoFenceUiItem>()

        // Groups are requested only after geofences succeed, and the UI state is built only when
        // both succeed. On failure of either call, loading is cleared and nothing is shown.
        getGeoFences.execute { either ->
            either.either({ _uiState.value = _uiState.value.copy(loading = false) }) { result ->
                val geoFencesUiItems = result.map { it.toUiModel() }
                geoFences.addAll(geoFencesUiItems)

                getGeoFencesGroups.execute { geoFenceGroupsEither ->
                    geoFenceGroupsEither.either({
                        _uiState.value = _uiState.value.copy(loading = false)
                    }) { geoFenceGroupsResult ->
                        val geoFenceGroupsUiItems = geoFenceGroupsResult.map { it.toUiModel() }
                        geoFences.addAll(geoFenceGroupsUiItems)

                        initUiState(geoFences)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the selection from the saved JSON. For example, a saved entry
     * {isGeoFenceGroup=false, resourceId=r, id=5} selects only a loaded non-group item whose
     * resourceId is r and whose id is 5.
     */
    private fun initUiState(loadedGeoFences: List<GeoFenceUiItem>) {
        var triggerInsideGeoFences = true
        val selectedGeoFences = mutableSetOf<GeoFenceUiItem>()

        parseGeoFenceControlParameters(geoFenceControlParametersJson.value)?.let { parameters ->
            triggerInsideGeoFences = parameters.triggerInsideGeoFences

            parameters.selectedGeoFences.forEach { geoFenceItemParameters ->
                val selectedGeoFence = if (geoFenceItemParameters.isGeoFenceGroup) {
                    loadedGeoFences.find { geoFence ->
                        geoFence is GeoFenceGroupUiModel &&
                                geoFence.resourceId == geoFenceItemParameters.resourceId &&
                                geoFence.id == geoFenceItemParameters.id
                    }
                } else {
                    loadedGeoFences.find { geoFence ->
                        geoFence !is GeoFenceGroupUiModel &&
                                geoFence.resourceId == geoFenceItemParameters.resourceId &&
                                geoFence.id == geoFenceItemParameters.id
                    }
                }

                // A saved entry with no loaded match is dropped silently. Because the selection is
                // a set, duplicate saved entries collapse to one item.
                selectedGeoFence?.let(selectedGeoFences::add)
            }
        }

        // Selected geofences are listed before the rest
        val sortedGeoFences = if (selectedGeoFences.isEmpty()) {
            sortGeoFences(loadedGeoFences)
        } else {
            buildList {
                addAll(sortGeoFences(loadedGeoFences.filter(selectedGeoFences::contains)))
                addAll(sortGeoFences(loadedGeoFences.filterNot(selectedGeoFences::contains)))
            }
        }

        // The full list is stored in this order, so clearing the search shows the selected items
        // first again.
        geoFences.value = sortedGeoFences

        _uiState.value = _uiState.value.copy(
            triggerInsideGeoFences = triggerInsideGeoFences,
            loading = false,
            shownGeoFences = sortedGeoFences,
            selectedGeoFences = selectedGeoFences
        )
    }

    private fun searchGeoFences(searchText: String) {
        _uiState.value = _uiState.value.copy(searchText = searchText)

        // This is a case-insensitive prefix match: "ga" matches "Gate" but not "Mega". Empty text
        // shows the full list again, because filtering always starts from the full list, not from
        // the currently shown items.
        val shownGeoFences = if (searchText.isNotEmpty()) {
            geoFences.value.filter {
                val normalizedGeoFenceName = it.name.lowercase()
                val normalizedSearchText = searchText.lowercase()

                normalizedGeoFenceName.startsWith(normalizedSearchText)
            }
        } else {
            geoFences.value
        }

        _uiState.value = _uiState.value.copy(
            shownGeoFences = shownGeoFences
        )
    }

    private fun selectGeoFence(geoFence: GeoFenceUiItem) {
        val selectedGeoFences = _uiState.value.selectedGeoFences.toMutableSet().apply {
            add(geoFence)
        }

        // The flag is set to true when the selection count equals the full list size. For example,
        // with 3 loaded and 2 selected, selecting the third gives 3 == 3. This method never sets
        // the flag to false or null.
        if (selectedGeoFences.size == geoFences.value.size) {
            _uiState.value = _uiState.value.copy(
                areAllGeoFencesSelected = true
            )
        }

        _uiState.value = _uiState.value.copy(
            selectedGeoFences = selectedGeoFences
        )
    }

    /**
     * areAllGeoFencesSelected works as a tri-state: true means all are selected, null means some,
     * and false means none.
     */
    private fun unselectGeoFence(geoFence: GeoFenceUiItem) {
        val areAllGeoFencesSelected = _uiState.value.areAllGeoFencesSelected
        val selectedGeoFences = _uiState.value.selectedGeoFences.toMutableSet().apply {
            remove(geoFence)
        }

        when {
            // Removing any item from the "all" state moves the flag to partial (null).
            areAllGeoFencesSelected == true -> {
                _uiState.value = _uiState.value.copy(
                    areAllGeoFencesSelected = null
                )
            }

            // The partial state becomes "none" only once the selection is empty. If the flag is
            // already false, it stays false.
            areAllGeoFencesSelected == null && selectedGeoFences.isEmpty() -> {
                _uiState.value = _uiState.value.copy(
                    areAllGeoFencesSelected = false
                )
            }
        }

        _uiState.value = _uiState.value.copy(
            selectedGeoFences = selectedGeoFences
        )
    }

    /**
     * Only the currently shown, search-filtered items are added, yet the flag is still set to
     * true.
     */
    private fun selectAllGeoFences() {
        val shownGeoFences = _uiState.value.shownGeoFences
        val selectedGeoFences = _uiState.value.selectedGeoFences.toMutableSet()

        _uiState.value = _uiState.value.copy(
            areAllGeoFencesSelected = true,
            selectedGeoFences = selectedGeoFences.apply {
                addAll(shownGeoFences)
            }
        )
    }

    /**
     * Only the shown items are removed, so selected items hidden by the search stay selected while
     * the flag becomes false.
     */
    private fun unselectAllGeoFences() {
        val shownGeoFences = _uiState.value.shownGeoFences
        val selectedGeoFences = _uiState.value.selectedGeoFences.toMutableSet().apply {
            removeAll(shownGeoFences.toSet())
        }

        _uiState.value = _uiState.value.copy(
            areAllGeoFencesSelected = false,
            selectedGeoFences = selectedGeoFences
        )
    }

    /**
     * Groups come before plain geofences, and each part is sorted by name with case-sensitive
     * string order. Items of any other GeoFenceUiItem type are not included.
     */
    private fun sortGeoFences(geoFences: List<GeoFenceUiItem>): List<GeoFenceUiItem> {
        return buildList {
            addAll(geoFences.filterIsInstance<GeoFenceGroupUiModel>().sortedBy { it.name })
            addAll(geoFences.filterIsInstance<GeoFenceUiModel>().sortedBy { it.name })
        }
    }
}
