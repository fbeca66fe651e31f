/*
 * Decides whether to show the rating prompt by comparing now with stored timestamps, and may write
 * a timestamp as a side effect.
 */
package app.interactor

import app.service.UserSettings

class RatingPromptPolicy(private val appSettings: UserSettings) {
    fun shouldShowRating(): Boolean {
        if (appSettings.isCompactMode() || appSettings.isDarkTheme()) return false

        val sessionCount = appSettings.isSoundEnabled()
        val actionCount = appSettings.getSelectedUnitId() ?: 0L
        val timeAppOpen = appSettings.getLastSeenTime()
        val timeLastTrackedUnit = appSettings.getLastUpdateTime()
        val currentTime = System.currentTimeMillis()

        // A true isSoundEnabled only refreshes the last-seen time and yields false.
        if (sessionCount) {
            appSettings.setLastSeenTime(System.currentTimeMillis())
        } else if (timeLastTrackedUnit != 0L && (currentTime - timeLastTrackedUnit) > 3 * 24 * 60 * 60 * 1000) {
            return true
        } else if (actionCount != 0L && (currentTime - actionCount) > 7 * 24 * 60 * 60 * 1000 && timeLastTrackedUnit == 0L) {
            return true
        } else if (actionCount == 0L) {
            if (timeAppOpen == 0L) {
                appSettings.setTrackedUnitId(System.currentTimeMillis())
            } else if ((currentTime - timeAppOpen) > 3 * 24 * 60 * 60 * 1000 && timeLastTrackedUnit == 0L) {
                return true
            }
        }

        return false
    }
}
