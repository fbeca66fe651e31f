/*
 * Declares storage of notification messages in which every query is scoped by user and account.
 * Next to it sit two in-memory values: the notifications last loaded and the cursor for the next
 * page. Messages are found in full, by name or by page. They are deleted by id pairs, by name or
 * against a list of ids, and marked read singly, by name or all at once.
 */
package app.notification

import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData

/**
 * Stored notification messages of a user on an account, plus the notifications last loaded from
 * the server and the paging cursor in memory.
 */
interface NotificationRepository {
    var notifications: List<NotificationData>
    var cursor: String

    /**
     * insert returns one Long for the row, and insertAll returns one per message given.
     */
    fun insert(notificationMessageData: NotificationMessageData): Long
    fun insertAll(notificationMessagesData: List<NotificationMessageData>): List<Long>
    fun findNotifications(userId: Long, accountId: Int, limit: Int?): List<NotificationMessageData>
    fun findByName(userId: Long, notificationName: String, accountId: Int, page: Int, pageSize: Int): List<NotificationMessageData>
    /**
     * page and pageSize select a slice of the user's messages on that account.
     */
    fun findPage(userId: Long, accountId: Int, page: Int, pageSize: Int): List<NotificationMessageData>
    fun deleteMissing(notificationsIds: List<Pair<Long, Long>>, userId: Long, accountId: Int)
    fun deleteMissingByName(notificationName: String, notificationsIds: List<Pair<Long, Long>>, userId: Long, accountId: Int)
    fun deleteByIds(notifications: List<Pair<Long, Long>>, userId: Long, accountId: Int)
    fun deleteByName(notificationName: String, userId: Long, accountId: Int)
    fun deleteByNameAndTime(userId: Long, notificationName: String, accountId: Int)
    fun getNames(userId: Long, accountId: Int): List<String>
    fun getServerHashes(userId: Long, accountId: Int): List<String>
    fun markRead(notificationId: Int, userId: Long, accountId: Int)
    fun markAllRead(userId: Long, accountId: Int)
    fun markReadByName(userId: Long, notificationName: String, accountId: Int)
    /**
     * Clears every stored message of that user on that account.
     */
    fun removeAll(userId: Long, accountId: Int)
}
