/*
 * Reports whether VideoSettings has auto play enabled, wrapped as a Right.
 */
package app.interactor

import app.service.VideoSettings
import util.result.UseCase
import util.result.right

class IsAppSettingEnabled(private val appSettingsRepository: VideoSettings) : UseCase<Boolean>() {

    override suspend fun execute() = right(appSettingsRepository.isAutoPlay())
}
