package app.service

/**
 * The settings migration's source: the old version's stored values and migration flag.
 */
interface ConnectionState {
    fun isMigrationNeeded(): Boolean

    fun getScreenLockMode(): Int

    fun getShowZoomControls(): Boolean

    /**
     * The old version's notification sound.
     */
    fun getNotificationSound(): Int

    fun getPushToken(): String

    fun restoreNotifications()

    fun setMigrationNeeded(state: Boolean)
}
