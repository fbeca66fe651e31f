/*
 * Mutable display settings for one camera; visibility and enablement default to true, and the map
 * flag to null.
 */
package com.jalberix.bravaro.domain.entities.video

data class StreamCamera(
    var id: Int,
    var name: String,
    var isVisible: Boolean = true,
    var isEnabled: Boolean = true,
    var isMapVisibleOnFullScreen: Boolean? = null
)
