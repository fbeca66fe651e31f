/*
 * Fills a lazy list with one row for each entry of uiState.shownGeoFences. For each entry it calls
 * GeoFence or GeoFenceGroup, depending on the entry's type, and passes down the event handler and
 * the keyboard-hiding callback.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

import androidx.compose.foundation.lazy.LazyListScope

private class GeoFenceSelectionListContent(
    private val uiState: GeoFenceSelectionUiState,
    private val handleUiEvent: (GeoFenceSelectionUiEvent) -> Unit,
    private val onHideKeyBoard: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) = with(lazyColumn) {
        val geoFences = uiState.shownGeoFences
        // With key set to null, Compose keys each row by its position, and NullItemKey makes every
        // row's content type null.
        items(
            count = geoFences.size,
            key = null,
            contentType = { index -> NullItemKey(geoFences[index]) },
        ) { index ->
            val item = geoFences[index]
            // Each row gets the whole uiState as well as its own entry, so both composables can
            // read the shared selection state.
            when (item) {
                is GeoFenceSelectionUiState.GeoFenceUiModel -> GeoFence(
                    uiState = uiState,
                    geoFence = item,
                    handleUiEvent = handleUiEvent,
                    onHideKeyBoard = { onHideKeyBoard() },
                )
                is GeoFenceSelectionUiState.GeoFenceGroupUiModel -> GeoFenceGroup(
                    uiState = uiState,
                    geoFenceGroup = item,
                    handleUiEvent = handleUiEvent,
                    onHideKeyBoard = { onHideKeyBoard() },
                )
            }
        }
    }
}
