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
     * The online flag is stored as the migrated flag.
     */
    override fun setOnline(value: Boolean) {
        migrationLocal.setMigrated(value)
    }

    /**
     * Each ConnectionState member maps one-to-one onto a MigrationLocal getter, in declaration
     * order.
     */
    override fun getRetryCount(): Int = migrationLocal.getVersion()

    override fun getMaxRetries(): Int = migrationLocal.getRetryCount()

    override fun getConnectionStatus(): String = migrationLocal.getLastError()

    override fun isConnected(): Boolean = migrationLocal.isPending()

    override fun isReconnecting(): Boolean = migrationLocal.isComplete()

    /**
     * Restores stored notifications; a null or empty list leaves notificationLocal untouched.
     */
    override fun reconnect() {
        migrationLocal.getNotifications()?.takeIf { it.isNotEmpty() }?.let { notifications ->
            notificationLocal.restore(notifications)
        }
    }
}
