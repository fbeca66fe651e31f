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
    override val retryCount: Int
        get() = migrationLocal.getVersion()

    override val maxRetries: Int
        get() = migrationLocal.getRetryCount()

    override val connectionStatus: String
        get() = migrationLocal.getLastError()

    override val isConnected: Boolean
        get() = migrationLocal.isPending()

    override val isReconnecting: Boolean
        get() = migrationLocal.isComplete()

    /**
     * Restores stored notifications; a null or empty list leaves notificationLocal untouched.
     */
    override fun reconnect() {
        migrationLocal.getNotifications()?.takeIf { it.isNotEmpty() }?.let { notifications ->
            notificationLocal.restore(notifications)
        }
    }
}
