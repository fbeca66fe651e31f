/*
 * Holds a main-map flag and a camera list, which default to visible and empty.
 */
package com.jalberix.bravaro.domain.entities.video

data class UnitStreamsSettings(
    var isMainMapVisible: Boolean = true,
    var camerasList: List<StreamCamera> = ArrayList()
)
