/*
 * Setters that take the migrated values one by one, followed by save; callers set every value they
 * carry before calling save once.
 */
package app.repository

/**
 * Where the settings migration writes the old version's values: the screen lock mode, the
 * notification sound and the zoom buttons setting, then saves them.
 */
interface SettingsRepo2 {
    fun setScreenLockMode(version: Int)
    fun setRingtoneId(count: Int)
    fun setShowZoomButtons(complete: Boolean)
    fun save()
}
