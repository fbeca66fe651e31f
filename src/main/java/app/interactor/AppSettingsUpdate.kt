/*
 * Passes a theme mode integer straight to UserSettings.setThemeMode, with no UseCase wrapper or
 * result.
 */
package app.interactor

import app.service.UserSettings

class AppSettingsUpdate(private val appSettingsRepository: UserSettings) {

    fun setAppSetting(themeMode: Int) = appSettingsRepository.setThemeMode(themeMode)
}
