/*
 * Loads the stream settings stored for one unit file, found by unit id and file timestamp string.
 * The result may be null.
 */
package app.video.usecase

import app.service.VideoSettings
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

class GetVideoSettingsUseCase(
        private val settingsDataRepository: VideoSettings
) {
    fun getSettings(unitId: Long, fileTimestamp: String): UnitStreamsSettings? {
        return settingsDataRepository.loadStreamSettings(unitId, fileTimestamp)
    }
}
