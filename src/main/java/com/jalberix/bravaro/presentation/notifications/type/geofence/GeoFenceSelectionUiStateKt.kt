/*
 * Maps domain geofences and groups into the screen's item models and turns the finished selection
 * into control parameters, in which each picked item keeps its resource id, its id and whether it
 * is a group.
 */
@file:JvmName("GeoFenceSelectionUiStateKt")

package com.jalberix.bravaro.presentation.notifications.type.geofence

import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import com.jalberix.bravaro.presentation.geofences.GeoFenceType

fun GeoFenceDomainEntity.toUiModel(): GeoFenceSelectionUiState.GeoFenceUiModel {
    // Type codes 1, 2 and 3 map to line, polygon and circle, and any other code, such as 0, falls
    // back to polygon.
    val type = when (type) {
        1 -> GeoFenceType.LINE
        2 -> GeoFenceType.POLYGON
        3 -> GeoFenceType.CIRCLE
        else -> GeoFenceType.POLYGON
    }

    return GeoFenceSelectionUiState.GeoFenceUiModel(
        id = id,
        resourceId = resourceId,
        name = name,
        type = type,
        imageUrl = icon
    )
}

fun GeoFencesGroup.toUiModel(): GeoFenceSelectionUiState.GeoFenceGroupUiModel {
    // A group whose id list is null reports a count of 0.
    return GeoFenceSelectionUiState.GeoFenceGroupUiModel(
        id = geoFencesGroupId,
        resourceId = resourceId,
        name = name,
        geoFenceCount = geoFencesIds?.size ?: 0
    )
}

fun GeoFenceSelectionUiState.toGeoFenceControlParameters(): GeoFenceControlParameters {
    // The selected set becomes a list in its iteration order, and the third argument is true only
    // for group models.
    val selectedGeoFences = this.selectedGeoFences.map {
        GeoFenceControlParameters.GeoFence(
            it.resourceId,
            it.id,
            it is GeoFenceSelectionUiState.GeoFenceGroupUiModel
        )
    }
    return GeoFenceControlParameters(
        triggerInsideGeoFences,
        selectedGeoFences
    )
}
