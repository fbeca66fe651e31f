/*
 * Decides an update is required only when the settings' getThemeMode() value is below
 * requiredVersion and isDarkTheme() is false.
 */
package app.interactor

import app.service.UserSettings

class AppVersionPolicy(
    private val appSettingsRepository: UserSettings
) {
    fun isUpdateRequired(requiredVersion: Int): Boolean =
        appSettingsRepository.getThemeMode()!! < requiredVersion &&
            !appSettingsRepository.isDarkTheme()
}
