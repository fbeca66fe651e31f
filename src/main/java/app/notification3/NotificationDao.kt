package app.notification3

import com.jalberix.bravaro.local.notifications.NotificationMessageEntity

/**
 * Notification rows are scoped by user and account; time with unit id identifies one row.
 */
abstract class NotificationDao {

    abstract fun getNames(userId: Long, accountId: Int): List<String>

    abstract fun findByUnit(unitId: Long, accountId: Int): List<NotificationMessageEntity>

    abstract fun insert(entity: NotificationMessageEntity): Long

    abstract fun insertAll(entity: List<NotificationMessageEntity>): List<Long>

    abstract fun findAll(userId: Long, accountId: Int): List<NotificationMessageEntity>

    abstract fun findLatest(userId: Long, accountId: Int, limit: Int): List<NotificationMessageEntity>

    abstract fun findPage(userId: Long, accountId: Int, page: Int, pageSize: Int): List<NotificationMessageEntity>

    abstract fun findByName(userId: Long, notificationName: String, accountId: Int, page: Int, pageSize: Int): List<NotificationMessageEntity>


    abstract fun markRead(userId: Long, accountId: Int, id: Int)


    abstract fun markAllRead(userId: Long, accountId: Int)


    abstract fun removeAll(userId: Long, accountId: Int)

    abstract fun deleteByKey(time: Long, unitId: Long, userId: Long, accountId: Int)

    /**
     * Each pair is (time, unitId); rows are deleted one by one, so an empty list deletes nothing.
     */
    open fun deleteByIds(notifications: List<Pair<Long, Long>>, userId: Long, accountId: Int) {
        for (item in notifications) {
            deleteByKey(item.first, item.second, userId, accountId)
        }
    }

    abstract fun getServerHashes(userId: Long, accountId: Int): List<String>


    abstract fun deleteByName(notificationName: String, userId: Long, accountId: Int)

    abstract fun deleteByNameAndTime(userId: Long, notificationName: String, accountId: Int)

    /**
     * Deletes every row found whose (time, unitId) key is absent from notificationsIds; an empty
     * list deletes all of them.
     */
    open fun deleteMissing(notificationsIds: List<Pair<Long, Long>>, userId: Long, accountId: Int) {
        // userId is passed as the unit argument of findByUnit.
        for (item in findByUnit(userId, accountId)) {
            if (!notificationsIds.contains(item.time to item.unitId)) {
                deleteByKey(item.time, item.unitId, userId, accountId)
            }
        }
    }

    /**
     * Like deleteMissing, but only rows carrying the given notification name are considered.
     */
    open fun deleteMissingByName(
        notificationName: String,
        notificationsIds: List<Pair<Long, Long>>,
        userId: Long,
        accountId: Int
    ) {
        for (item in findByUnit(userId, accountId).filter {
            it.notificationName == notificationName
        }) {
            // Membership uses a linear list search, so the cost grows with rows times ids.
            if (!notificationsIds.contains(item.time to item.unitId)) {
                deleteByKey(item.time, item.unitId, userId, accountId)
            }
        }
    }
}
