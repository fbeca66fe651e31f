/*
 * Reports whether VideoSettings has video recording enabled, returning the flag as a Right.
 */
package app.interactor

import app.service.VideoSettings
import util.result.UseCase
import util.result.right

class IsSettingEnabled(private val appSettingsRepository: VideoSettings) : UseCase<Boolean>() {

    override suspend fun execute() = right(appSettingsRepository.isVideoRecordingEnabled())
}
