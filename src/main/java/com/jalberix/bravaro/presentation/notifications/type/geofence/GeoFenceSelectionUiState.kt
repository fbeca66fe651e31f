/*
 * Holds the geofence selection screen's state: trigger direction, search text, loading flag, the
 * items shown and the items picked.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

import com.jalberix.bravaro.presentation.geofences.GeoFenceType

/**
 * Picked items form a set, so data class items with equal fields are kept only once.
 */
data class GeoFenceSelectionUiState(
    val triggerInsideGeoFences: Boolean = true,
    val searchText: String = "",
    val loading: Boolean = false,
    val shownGeoFences: List<GeoFenceUiItem> = emptyList(),
    val areAllGeoFencesSelected: Boolean? = false,
    val selectedGeoFences: Set<GeoFenceUiItem> = emptySet(),
) {
    /**
     * Single geofences and groups share this interface, so one list and one set can hold both
     * kinds.
     */
    sealed interface GeoFenceUiItem {

        val id: Long

        val resourceId: Long

        val name: String
    }

    data class GeoFenceUiModel(
        override val id: Long,
        override val resourceId: Long,
        override val name: String,
        val type: GeoFenceType,
        val imageUrl: String?,
    ) : GeoFenceUiItem

    data class GeoFenceGroupUiModel(
        override val id: Long,
        override val resourceId: Long,
        override val name: String,
        val geoFenceCount: Int
    ) : GeoFenceUiItem
}
