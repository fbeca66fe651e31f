package com.jalberix.bravaro.data.repository

/** The stored stream settings of a unit: whether the map is shown beside the streams, and its cameras. */
data class UnitStreamsSettingsData(
    val isMapVisible: Boolean = true,
    val camerasList: List<StreamCameraData> = emptyList(),
)
