/*
 * Implements NotificationRepository over NotificationDao. Writes convert data to entities with
 * toEntity, reads map entities back with toDataList, and the other calls pass straight to the DAO
 * method of the same name. Only findNotifications adds logic, choosing between the full list and
 * the newest rows. The notifications and cursor properties are in-memory state that this class
 * only initialises and never reads or writes afterwards.
 */
package app.notification3

import app.notification.NotificationRepository
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData

class NotificationRepositoryImpl(
    private val notificationMessageDao: NotificationDao
) : NotificationRepository {

    override var notifications: List<NotificationData> = emptyList()
    override var cursor: String = ""

    override fun insert(notificationMessageData: NotificationMessageData) =
        notificationMessageDao.insert(notificationMessageData.toEntity())

    override fun insertAll(notificationMessagesData: List<NotificationMessageData>): List<Long> =
        notificationMessageDao.insertAll(notificationMessagesData.toEntityList())

    override fun findNotifications(
        userId: Long,
        accountId: Int,
        limit: Int?
    ): List<NotificationMessageData> {
        // A null, zero or negative limit means no limit: limit 0 returns all visible rows through
        // findAll, while limit 5 returns the five newest through findLatest.
        return if (limit == null || limit <= 0) {
            notificationMessageDao.findAll(userId, accountId).toDataList()
        } else {
            notificationMessageDao.findLatest(userId, accountId, limit).toDataList()
        }
    }

    override fun findByName(
        userId: Long,
        notificationName: String,
        accountId: Int,
        page: Int,
        pageSize: Int
    ): List<NotificationMessageData> {
        return notificationMessageDao.findByName(
            userId,
            notificationName,
            accountId,
            page,
            pageSize
        ).toDataList()
    }

    /**
     * Only rows that findAll returns, the ones not soft-removed, are candidates for deletion.
     */
    override fun deleteMissing(
        notificationsIds: List<Pair<Long, Long>>,
        userId: Long,
        accountId: Int
    ) = notificationMessageDao.deleteMissing(
        notificationsIds,
        userId,
        accountId
    )

    override fun deleteMissingByName(
        notificationName: String,
        notificationsIds: List<Pair<Long, Long>>,
        userId: Long,
        accountId: Int
    ) = notificationMessageDao.deleteMissingByName(
        notificationName,
        notificationsIds,
        userId,
        accountId
    )

    /**
     * Each pair must be (time, unitId), the order deleteByKey expects.
     */
    override fun deleteByIds(
        notifications: List<Pair<Long, Long>>,
        userId: Long,
        accountId: Int
    ) =
        notificationMessageDao.deleteByIds(
            notifications,
            userId,
            accountId
        )

    /**
     * Hard delete: rows leave the table, soft-removed ones included.
     */
    override fun deleteByName(notificationName: String, userId: Long, accountId: Int) =
        notificationMessageDao.deleteByName(
            notificationName,
            userId,
            accountId
        )

    /**
     * Forwards to the DAO's soft removal, so unlike deleteByName the rows are hidden, not deleted.
     */
    override fun deleteByNameAndTime(userId: Long, notificationName: String, accountId: Int) =
        notificationMessageDao.deleteByNameAndTime(
            userId,
            notificationName,
            accountId
        )

    override fun getNames(userId: Long, accountId: Int): List<String> =
        notificationMessageDao.getNames(userId, accountId)


    /**
     * Unlike getNames, the hashes include soft-removed rows.
     */
    override fun getServerHashes(userId: Long, accountId: Int): List<String> =
        notificationMessageDao.getServerHashes(userId, accountId)


    override fun findPage(userId: Long, accountId: Int, page: Int, pageSize: Int) =
        notificationMessageDao.findPage(
            userId,
            accountId,
            page,
            pageSize
        ).toDataList()


    /**
     * The arguments are reordered, because the DAO expects userId, accountId, then the id.
     */
    override fun markRead(notificationId: Int, userId: Long, accountId: Int) =
        notificationMessageDao.markRead(userId, accountId, notificationId)


    override fun markAllRead(userId: Long, accountId: Int) =
        notificationMessageDao.markAllRead(userId, accountId)

    override fun markReadByName(userId: Long, notificationName: String, accountId: Int) =
        notificationMessageDao.markReadByName(userId, notificationName, accountId)


    override fun removeAll(userId: Long, accountId: Int) =
        notificationMessageDao.removeAll(userId, accountId)
}
