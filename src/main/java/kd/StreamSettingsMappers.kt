/*
 * Maps the domain stream settings to the session's data types; the main map flag becomes
 * isMapVisible and each camera is converted in list order.
 */
package kd

import com.jalberix.bravaro.data.repository.StreamCameraData
import com.jalberix.bravaro.data.repository.UnitStreamsSettingsData
import com.jalberix.bravaro.domain.entities.video.StreamCamera
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

/** The stream settings of a unit in the form the session stores them; every camera field carries over. */
fun UnitStreamsSettings.toSettingsData(): UnitStreamsSettingsData = UnitStreamsSettingsData(
    isMapVisible = isMainMapVisible,
    camerasList = camerasList.map { it.toCameraData() },
)

/**
 * Positional arguments, so their order must match StreamCameraData's constructor.
 */
private fun StreamCamera.toCameraData() = StreamCameraData(id, name, isVisible, isEnabled, isMapVisibleOnFullScreen)
