/*
 * Stores the given stream settings for a unit id in the video settings store and returns nothing.
 */
package app.video.usecase

import app.service.VideoSettings
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

class SaveUnitStreamsSettingsUseCase(
    private val settingsDataRepository: VideoSettings
) {
    fun saveSettings(unitId: Long, settings: UnitStreamsSettings) {
        return settingsDataRepository.setStreamSettings(unitId, settings)
    }
}
