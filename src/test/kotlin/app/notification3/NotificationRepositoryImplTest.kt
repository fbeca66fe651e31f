/*
 * Runs NotificationRepositoryImpl over a DAO that keeps its rows in a mutable list, so each test
 * can write through the repository and then inspect the raw rows. Only the DAO methods the tested
 * paths rely on hold real logic. These are filtering by user, account and removal flag,
 * newest-first ordering, limiting, and deletion by the time, unit, user and account key. The other
 * methods do nothing or return all of the user's rows. A fresh DAO and repository come with each
 * test instance, so rows never carry over from one test to the next.
 */
package app.notification3

import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity
import org.junit.Assert.assertEquals
import org.junit.Test

class NotificationRepositoryImplTest {

    /** Rows in a list; the queries the repository reaches answer as their SQL in NotificationDao does. */
    private class ListDao : NotificationDao() {
        /**
         * Kept in insertion order; the tests read it directly to see which rows survived a delete.
         */
        val rows = mutableListOf<NotificationMessageEntity>()

        /**
         * The user's visible rows: same user and account, not flagged removed, newest time first.
         * Every per-user read below goes through it.
         */
        private fun mine(userId: Long, accountId: Int) =
            rows.filter { it.userId == userId && it.accountId == accountId && !it.isRemoved }.sortedByDescending { it.time }

        override fun deleteOlder(userId: Long, clientId: Int, offset: Int) {}
        override fun getNames(userId: Long, accountId: Int) = mine(userId, accountId).map { it.notificationName }.distinct()
        override fun findByUnit(unitId: Long, accountId: Int) = rows.filter { it.unitId == unitId && it.accountId == accountId }
        /**
         * Gives each row an id one past the current count (the third insert gets id 3) and returns
         * the new count, which equals that id.
         */
        override fun insert(entity: NotificationMessageEntity): Long { rows += entity.copy(id = rows.size + 1); return rows.size.toLong() }
        override fun insertAll(entity: List<NotificationMessageEntity>) = entity.map { insert(it) }
        override fun findAll(userId: Long, accountId: Int) = mine(userId, accountId)
        override fun findLatest(userId: Long, accountId: Int, limit: Int) = mine(userId, accountId).take(limit)
        override fun findPage(userId: Long, accountId: Int, page: Int, pageSize: Int) = mine(userId, accountId)
        override fun findByName(userId: Long, notificationName: String, accountId: Int, page: Int, pageSize: Int) = mine(userId, accountId)
        override fun markRead(userId: Long, accountId: Int, id: Int) {}
        override fun markAllRead(userId: Long, accountId: Int) {}
        override fun markReadByName(userId: Long, notificationName: String, accountId: Int) {}
        override fun removeAll(userId: Long, accountId: Int) {}
        /**
         * The only real removal. A row goes only when its time, unit, user and account all match,
         * so another user's row with the same time and unit stays.
         */
        override fun deleteByKey(time: Long, unitId: Long, userId: Long, accountId: Int) {
            rows.removeAll { it.time == time && it.unitId == unitId && it.userId == userId && it.accountId == accountId }
        }
        override fun getServerHashes(userId: Long, accountId: Int) = emptyList<String>()
        override fun deleteByName(notificationName: String, userId: Long, accountId: Int) {}
        override fun deleteByNameAndTime(userId: Long, notificationName: String, accountId: Int) {}
    }

    /**
     * Builds a message with fixed coordinates for user 17 unless another user is given. The text
     * embeds the time, so messages that differ only in time still differ in content.
     */
    private fun message(unitId: Long, time: Long, name: String, userId: Long = 17) =
        NotificationMessageData("", userId, unitId, "text $time", name, time, null, 53.9, 27.5, 0)

    private val dao = ListDao()
    private val repository = NotificationRepositoryImpl(dao)

    @Test
    fun storedMessagesComeBackWithTheirFieldsAndLatestFirstWhenLimited() {
        repository.insertAll(listOf(message(1, 100, "Speed"), message(2, 300, "Geofence"), message(1, 200, "Speed")))

        // The inserted times 100, 300 and 200 come back as 300 and 200 with limit 2: sorted newest
        // first, then cut to two.
        val latest = repository.findNotifications(17, 0, 2)

        assertEquals(listOf(300L, 200L), latest.map { it.time })
        // Equality with a freshly built message shows that every field survives the trip through
        // the entity and back.
        assertEquals(message(2, 300, "Geofence"), latest[0])
    }

    @Test
    fun noOrNonPositiveLimitReturnsEveryMessageOfTheUser() {
        repository.insertAll(listOf(message(1, 100, "Speed"), message(2, 300, "Geofence"), message(3, 400, "Speed", userId = 18)))

        // A null limit returns all of user 17's messages, 300 then 100. User 18's row at time 400
        // is dropped by the user key.
        assertEquals(listOf(300L, 100L), repository.findNotifications(17, 0, null).map { it.time })
        // A zero limit acts like no limit, so both of user 17's rows come back rather than none.
        assertEquals(2, repository.findNotifications(17, 0, 0).size)
    }

    @Test
    fun deleteMissingByNameKeepsListedMessagesAndMessagesOfOtherNames() {
        repository.insertAll(listOf(message(1, 100, "Speed"), message(1, 200, "Speed"), message(2, 300, "Geofence")))

        // The server lists only (time 200, unit 1) for the name Speed. The Speed row at time 100
        // is removed, and the Geofence row is outside the name filter, so it stays.
        repository.deleteMissingByName("Speed", listOf(200L to 1L), 17, 0)

        // dao.rows keeps insertion order, so the survivors read 200 then 300.
        assertEquals(listOf(200L, 300L), dao.rows.map { it.time })
    }

    @Test
    fun deleteMissingRemovesTheUsersMessagesThatTheServerNoLongerLists() {
        repository.insertAll(listOf(message(1, 100, "Speed"), message(2, 300, "Geofence"), message(2, 300, "Geofence", userId = 18)))

        // The server lists only (time 300, unit 2) for user 17. User 17's row at time 100 goes,
        // and user 18's identical row at time 300 stays because deletion is keyed by user.
        repository.deleteMissing(listOf(300L to 2L), 17, 0)

        assertEquals(listOf(300L to 17L, 300L to 18L), dao.rows.map { it.time to it.userId })
    }
}
