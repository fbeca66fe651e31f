/*
 * Takes any GeoFenceSelectionUiEvent and drops it without doing anything.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

private object PreviewUiEventHandler : (GeoFenceSelectionUiEvent) -> Unit {
    override fun invoke(event: GeoFenceSelectionUiEvent) {}
}
