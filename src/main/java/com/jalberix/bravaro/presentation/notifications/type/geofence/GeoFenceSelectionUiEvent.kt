/*
 * User actions sent to the geofence selection screen: loading, the inside or outside trigger
 * choice, search text, and selecting or clearing one item or all of them.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

sealed interface GeoFenceSelectionUiEvent {

    object LoadGeoFences : GeoFenceSelectionUiEvent

    object TriggerInsideGeoFences : GeoFenceSelectionUiEvent

    object TriggerOutsideGeoFences : GeoFenceSelectionUiEvent

    data class EnterSearchText(val searchText: String) : GeoFenceSelectionUiEvent

    /**
     * Select and unselect carry the whole item, which may be a single geofence or a group.
     */
    data class SelectGeoFence(val geoFence: GeoFenceSelectionUiState.GeoFenceUiItem) : GeoFenceSelectionUiEvent

    data class UnselectGeoFence(val geoFence: GeoFenceSelectionUiState.GeoFenceUiItem) : GeoFenceSelectionUiEvent

    object SelectAllGeoFences : GeoFenceSelectionUiEvent

    object UnselectAllGeoFences : GeoFenceSelectionUiEvent
}
