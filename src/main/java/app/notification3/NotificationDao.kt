/*
 * Stores notification messages in notification_messages. Each @Query except findByUnit filters by
 * userId and accountId. Rows leave in two ways: delete queries drop them, while removeAll and
 * deleteByNameAndTime only set isRemoved, which hides them from getNames, findAll, findLatest,
 * findPage and findByName. deleteByIds, deleteMissing and deleteMissingByName loop over
 * deleteByKey, which matches a notification by its time and unitId.
 */
package app.notification3

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity

@Dao
abstract class NotificationDao {

    /** Keeps the newest offset rows of the user and client, by time, and deletes the rest. */
    @Query(
        "delete from notification_messages where userId = :userId and accountId = :clientId and id not in " +
            "(select id from notification_messages where userId = :userId and accountId = :clientId order by time desc limit :offset)"
    )
    /**
     * The inner select ignores isRemoved, so soft-removed rows count toward the kept number; with
     * offset 0 the limit selects nothing and every row of the pair is deleted.
     */
    abstract fun deleteOlder(userId: Long, clientId: Int, offset: Int)


    @Query("select distinct notificationName from notification_messages where userId = :userId and accountId = :accountId and isRemoved = 0")
    abstract fun getNames(userId: Long, accountId: Int): List<String>

    /**
     * Neither userId nor isRemoved is checked here, so rows of any user and soft-removed rows are
     * returned.
     */
    @Query("select * from notification_messages where unitId = :unitId and accountId = :accountId")
    abstract fun findByUnit(unitId: Long, accountId: Int): List<NotificationMessageEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: NotificationMessageEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(entity: List<NotificationMessageEntity>): List<Long>

    /**
     * Newest first; deleteMissing and deleteMissingByName walk this list, so they never
     * hard-delete soft-removed rows.
     */
    @Query("select * from notification_messages where userId = :userId and accountId = :accountId and isRemoved = 0 order by time desc")
    abstract fun findAll(userId: Long, accountId: Int): List<NotificationMessageEntity>

    @Query("select * from notification_messages where userId = :userId and accountId = :accountId and isRemoved = 0 order by time desc limit :limit")
    abstract fun findLatest(userId: Long, accountId: Int, limit: Int): List<NotificationMessageEntity>

    /**
     * Page is zero-based: page 2 with pageSize 20 skips 40 rows and returns the 41st to 60th
     * newest.
     */
    @Query("select * from notification_messages where userId = :userId and accountId = :accountId and isRemoved = 0 order by time desc limit :pageSize offset :page * :pageSize")
    abstract fun findPage(userId: Long, accountId: Int, page: Int, pageSize: Int): List<NotificationMessageEntity>

    @Query("select * from notification_messages where userId = :userId and accountId = :accountId and notificationName = :notificationName and isRemoved = 0 order by time desc limit :pageSize offset :page * :pageSize")
    abstract fun findByName(userId: Long, notificationName: String, accountId: Int, page: Int, pageSize: Int): List<NotificationMessageEntity>


    @Query("update notification_messages set isRead = 1 where id = :id and userId = :userId and accountId = :accountId")
    abstract fun markRead(userId: Long, accountId: Int, id: Int)


    @Query("update notification_messages set isRead = 1 where userId = :userId and accountId = :accountId")
    abstract fun markAllRead(userId: Long, accountId: Int)

    @Query("update notification_messages set isRead = 1 where userId = :userId and accountId = :accountId and notificationName = :notificationName")
    abstract fun markReadByName(userId: Long, notificationName: String, accountId: Int)


    /**
     * Soft removal: rows stay in the table, so getServerHashes still returns their hashes and
     * deleteByName can still drop them.
     */
    @Query("update notification_messages set isRemoved = 1 where userId = :userId and accountId = :accountId")
    abstract fun removeAll(userId: Long, accountId: Int)

    @Query("delete from notification_messages where time = :time and unitId = :unitId and userId = :userId and accountId = :accountId")
    abstract fun deleteByKey(time: Long, unitId: Long, userId: Long, accountId: Int)

    /**
     * Each pair is read as time first, unitId second, and costs one delete query; an empty list
     * deletes nothing.
     */
    open fun deleteByIds(notifications: List<Pair<Long, Long>>, userId: Long, accountId: Int) {
        for (item in notifications) {
            deleteByKey(item.first, item.second, userId, accountId)
        }
    }

    @Query("select cast(serverHash as text) from notification_messages where userId = :userId and accountId = :accountId")
    abstract fun getServerHashes(userId: Long, accountId: Int): List<String>


    @Query("delete from notification_messages where notificationName = :notificationName and userId = :userId and accountId = :accountId")
    abstract fun deleteByName(notificationName: String, userId: Long, accountId: Int)

    /**
     * Matches every row with this name regardless of time and only sets isRemoved.
     */
    @Query("update notification_messages set isRemoved = 1 where notificationName = :notificationName and userId = :userId and accountId = :accountId")
    abstract fun deleteByNameAndTime(userId: Long, notificationName: String, accountId: Int)

    /**
     * Example: stored rows at (100, 7) and (200, 7) with notificationsIds [(100, 7)] leave only
     * the first; an empty list deletes every visible row of the pair.
     */
    open fun deleteMissing(notificationsIds: List<Pair<Long, Long>>, userId: Long, accountId: Int) {
        for (item in findAll(userId, accountId)) {
            if (!notificationsIds.contains(item.time to item.unitId)) {
                deleteByKey(item.time, item.unitId, userId, accountId)
            }
        }
    }

    open fun deleteMissingByName(
        notificationName: String,
        notificationsIds: List<Pair<Long, Long>>,
        userId: Long,
        accountId: Int
    ) {
        // The name filter runs in memory after findAll, so rows of other names are kept whatever
        // the list holds.
        for (item in findAll(userId, accountId).filter {
            it.notificationName == notificationName
        }) {
            if (!notificationsIds.contains(item.time to item.unitId)) {
                deleteByKey(item.time, item.unitId, userId, accountId)
            }
        }
    }
}
