/*
 * Declares the storage read during migration: a migration-needed flag, stored settings, a push
 * token and a notification list that may be null.
 */
package app.migration

import com.jalberix.bravaro.data.repository.notification.NotificationMessageData

interface MigrationLocal {
    fun setMigrationNeeded(isMigrated: Boolean)
    fun getScreenLockMode(): Int
    fun getNotificationSound(): Int
    fun getPushToken(): String
    fun isMigrationNeeded(): Boolean
    fun getShowZoomControls(): Boolean
    fun getNotifications(): List<NotificationMessageData>?
}
