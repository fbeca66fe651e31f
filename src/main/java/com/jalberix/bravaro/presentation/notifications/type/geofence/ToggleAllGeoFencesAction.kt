/*
 * Sends handleUiEvent either a select-all or an unselect-all event, chosen from the current
 * selection state.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

private class ToggleAllGeoFencesAction(
    private val uiState: GeoFenceSelectionUiState,
    private val handleUiEvent: (GeoFenceSelectionUiEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Only an explicit true sends UnselectAllGeoFences; false or null sends SelectAllGeoFences
        // instead.
        val event = if (uiState.areAllGeoFencesSelected == true) {
            GeoFenceSelectionUiEvent.UnselectAllGeoFences
        } else {
            GeoFenceSelectionUiEvent.SelectAllGeoFences
        }
        handleUiEvent(event)
    }
}
