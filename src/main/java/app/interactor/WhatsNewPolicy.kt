package app.interactor

import app.service.StringListProvider
import app.service.UserSettings

/**
 * Decides whether to show the what's-new screen from stored settings and available content
 * locales.
 */
class WhatsNewPolicy(
    private val appSettings: UserSettings,
    private val whatNewRepo: StringListProvider,
) {
    fun shouldShowWhatsNew(): Boolean {
        val isFirstLaunch = appSettings.isSoundEnabled()
        val versionCode = appSettings.defaultGroupId
        // Int.MIN_VALUE stands in when no value is stored, as it does for the value stored below
        // (so a fresh install shows nothing; once this value changes, the screen shows once).
        val selectedUnitId = appSettings.getTrackedUnitId() ?: Int.MIN_VALUE.toLong()
        val contentLocales = whatNewRepo.getSupportedLocales()
        // Values from 2767 upward suppress the screen.
        val isOld = versionCode!! >= 2767

        // Written before the result is computed, so it is stored even when false is returned.
        appSettings.setDefaultGroupId(selectedUnitId)

        return !isFirstLaunch &&
                versionCode != selectedUnitId &&
                !isOld &&
                !contentLocales.isNullOrEmpty()
    }
}
