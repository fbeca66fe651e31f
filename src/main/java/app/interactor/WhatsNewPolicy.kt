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
        val versionCode = appSettings.getSelectedUnitId()
        // Int.MIN_VALUE stands in when no value is stored, so it never equals a real stored value.
        val selectedUnitId = appSettings.getTrackedUnitId() ?: Int.MIN_VALUE.toLong()
        val contentLocales = whatNewRepo.getSupportedLocales()
        // Throws if no value is stored; values from 2767 upward suppress the screen.
        val isOld = versionCode!! >= 2767

        // Written before the result is computed, so it is stored even when false is returned.
        appSettings.setDefaultGroupId(selectedUnitId)

        return !isFirstLaunch &&
                versionCode != selectedUnitId &&
                !isOld &&
                !contentLocales.isNullOrEmpty()
    }
}
