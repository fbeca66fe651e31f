/*
 * Storage for notification messages, templates, recipients and a muted flag. Messages are read by
 * type with a count, by page from an id, by unit id string, or by a nullable direction Int. They
 * are added, saved, updated, marked read or deleted using string ids. Templates use
 * NotificationTemplate from the remote model and can be prepared, cloned, added, saved as a list,
 * removed or cleared. Recipients are passed as pairs of nullable Longs.
 */
package app.service

import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.remote.model.NotificationTemplate

interface NotificationStore {
    fun getNotificationTypes(): List<String>

    fun getNotificationMessages(type: String, count: Int): List<NotificationMessage>

    fun getNotificationsPage(id: String, pageSize: Int): List<NotificationMessage>

    fun deleteNotification(messageId: String)

    fun getNotificationRecipients(): List<String>

    fun getNotificationsByType(direction: Int?): List<NotificationMessage>

    /**
     * Takes the same list-of-pairs shape as addNotificationRecipients, with both sides of each
     * pair nullable.
     */
    fun replaceNotificationRecipients(recipients: List<Pair<Long?, Long?>>)

    fun updateNotificationTemplate(type: String, template: String, subject: String)

    /**
     * Returns a NotificationTemplate, so callers should keep the returned value rather than rely
     * on the argument.
     */
    fun prepareNotificationTemplate(template: NotificationTemplate, force: Boolean): NotificationTemplate

    fun getNotificationTemplates(): List<NotificationTemplate>

    fun setNotificationsMuted(enabled: Boolean)

    fun getNotificationsByUnit(unitId: String): List<NotificationMessage>

    fun clearNotificationTemplates()

    fun removeNotificationTemplate(template: NotificationTemplate)

    fun saveNotificationMessage(type: String, unitId: String, message: String)

    fun clearNotifications()

    fun addNotificationMessage(message: NotificationMessage)

    fun isNotificationsMuted(): Boolean

    fun cloneNotificationTemplate(template: NotificationTemplate)

    /**
     * Unlike the add and replace calls, this one also takes a set id string along with the pairs.
     */
    fun removeNotificationRecipients(setId: String, recipients: List<Pair<Long?, Long?>>)

    fun addNotificationRecipients(ids: List<Pair<Long?, Long?>>)

    fun saveNotificationTemplates(templates: List<NotificationTemplate>)

    /**
     * Takes the same message, unit and text strings as saveNotificationMessage, plus a message id.
     */
    fun updateNotificationMessage(messageId: String, unitId: String, message: String)

    fun markNotificationRead(messageId: String)

    fun addNotificationTemplate(template: NotificationTemplate)
}
