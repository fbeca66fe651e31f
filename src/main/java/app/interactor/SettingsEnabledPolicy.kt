/*
 * Reports enabled whenever VideoSettings says audio is enabled, and only then.
 */
package app.interactor

import app.service.VideoSettings

class SettingsEnabledPolicy(private val settingsRepository: VideoSettings) {
    fun isEnabled() = settingsRepository.isAudioEnabled()
}
