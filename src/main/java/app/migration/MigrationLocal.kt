package app.migration

import com.jalberix.bravaro.data.repository.notification.NotificationMessageData

/**
 * Migration status and stored notifications read by MigrationDelegate.
 */
interface MigrationLocal {
    fun setMigrated(isMigrated: Boolean)
    fun getVersion(): Int
    fun getRetryCount(): Int
    fun getLastError(): String
    fun isPending(): Boolean
    fun isComplete(): Boolean
    /**
     * Null and empty both mean there is nothing to restore.
     */
    fun getNotifications(): List<NotificationMessageData>?
}
