package com.jalberix.bravaro.data.repository

/** One camera of a unit as its stream settings store it: shown or hidden, switched on, map on full screen. */
data class StreamCameraData(
    val id: Int,
    val name: String,
    val isVisible: Boolean = true,
    val isEnabled: Boolean = true,
    val isMapOnFullScreenVisible: Boolean? = null,
)
