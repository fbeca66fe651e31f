/*
 * Sends the TriggerInsideGeoFences event to handleUiEvent each time it is called.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

private class TriggerInsideGeoFencesAction(
    private val handleUiEvent: (GeoFenceSelectionUiEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        handleUiEvent(GeoFenceSelectionUiEvent.TriggerInsideGeoFences)
    }
}
