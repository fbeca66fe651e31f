/*
 * Saves stream settings in the video settings store under a unit id and a file timestamp string,
 * returning nothing.
 */
package app.video.usecase

import app.service.VideoSettings
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

class UpdateUnitStreamsSettingsUseCase(
    private val settingsDataRepository: VideoSettings
) {
    fun saveSettings(unitId: Long, fileTimestamp: String, settings: UnitStreamsSettings) {
        return settingsDataRepository.saveStreamSettings(unitId, fileTimestamp, settings)
    }
}
