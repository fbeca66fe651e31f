/*
 * Wraps each search text the user enters in an EnterSearchText event and passes it to
 * handleUiEvent.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

private class EnterSearchTextAction(
    private val handleUiEvent: (GeoFenceSelectionUiEvent) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        handleUiEvent(GeoFenceSelectionUiEvent.EnterSearchText(value))
    }
}
