/*
 * Converts stream settings and cameras to domain types, with the settings mapping passing its
 * camera list to the collection mapper.
 */
package app.mapper2

import com.jalberix.bravaro.data.repository.StreamCameraData
import com.jalberix.bravaro.data.repository.UnitStreamsSettingsData
import com.jalberix.bravaro.domain.entities.video.StreamCamera
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

fun Collection<StreamCameraData>.toStreamCameras(): List<StreamCamera> {
    return this.map { it -> it.toStreamCamera() }
}

/**
 * Cameras end up in a new mutable list.
 */
fun UnitStreamsSettingsData.toUnitStreamsSettings() = UnitStreamsSettings(
    this.isMapVisible,
    camerasList = camerasList.toStreamCameras().toMutableList()
)

fun StreamCameraData.toStreamCamera() = StreamCamera(
    this.id,
    this.name,
    this.isVisible,
    this.isEnabled,
    this.isMapOnFullScreenVisible
)
