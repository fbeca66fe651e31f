package app.migration

import notification.NotificationLocal
import app.service.ConnectionState

/**
 * [ConnectionState] backed by migration storage.
 *
 * @property migrationLocal Migration status and notification storage
 * @property notificationLocal Receives the stored notifications
 */
class MigrationDelegate(
    private val migrationLocal: MigrationLocal,
    private val notificationLocal: NotificationLocal
) : ConnectionState {

    /**
     * Stored as the migration-needed flag.
     */
    override fun setMigrationNeeded(value: Boolean) {
        migrationLocal.setMigrationNeeded(value)
    }

    /**
     * Each ConnectionState getter maps onto the same-named MigrationLocal getter, in declaration
     * order.
     */
    override fun getScreenLockMode(): Int = migrationLocal.getScreenLockMode()

    override fun getNotificationSound(): Int = migrationLocal.getNotificationSound()

    override fun getPushToken(): String = migrationLocal.getPushToken()

    override fun isMigrationNeeded(): Boolean = migrationLocal.isMigrationNeeded()

    override fun getShowZoomControls(): Boolean = migrationLocal.getShowZoomControls()

    /**
     * Restores stored notifications; a null or empty list leaves notificationLocal untouched.
     */
    override fun restoreNotifications() {
        migrationLocal.getNotifications()?.takeIf { it.isNotEmpty() }?.let { notifications ->
            notificationLocal.restore(notifications)
        }
    }
}
