/*
 * Reads a unit's saved stream settings from the video settings store and passes a null result
 * straight through.
 */
package app.video.usecase

import app.service.VideoSettings
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

class GetUnitStreamsSettingsUseCase(
        private val settingsDataRepository: VideoSettings
) {
    fun getSettings(unitId: Long): UnitStreamsSettings? {
        return settingsDataRepository.getUnitStreamSettings(unitId)
    }
}
