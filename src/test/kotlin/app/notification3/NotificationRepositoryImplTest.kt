package app.notification3

import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity
import org.junit.Assert.assertEquals
import org.junit.Test

class NotificationRepositoryImplTest {

    /** Rows in a list, with the queries the repository reaches answered from it. */
    private class ListDao : NotificationDao() {
        val rows = mutableListOf<NotificationMessageEntity>()
        val calls = mutableListOf<String>()

        override fun getNames(userId: Long, accountId: Int) = rows.map { it.notificationName }.distinct()
        override fun findByUnit(unitId: Long, accountId: Int) = rows.toList()
        override fun insert(entity: NotificationMessageEntity): Long { rows += entity.copy(id = rows.size + 1); return rows.size.toLong() }
        override fun insertAll(entity: List<NotificationMessageEntity>) = entity.map { insert(it) }
        override fun findAll(userId: Long, accountId: Int) = rows.filter { it.userId == userId }.also { calls += "all" }
        override fun findLatest(userId: Long, accountId: Int, limit: Int) =
            rows.filter { it.userId == userId }.sortedByDescending { it.time }.take(limit).also { calls += "latest" }
        override fun findPage(userId: Long, accountId: Int, page: Int, pageSize: Int) = rows.toList()
        override fun findByName(userId: Long, notificationName: String, accountId: Int, page: Int, pageSize: Int) = rows.toList()
        override fun markRead(userId: Long, accountId: Int, id: Int) { calls += "read $userId $id" }
        override fun markAllRead(userId: Long, accountId: Int) {}
        override fun removeAll(userId: Long, accountId: Int) {}
        override fun deleteByKey(time: Long, unitId: Long, userId: Long, accountId: Int) {
            rows.removeAll { it.time == time && it.unitId == unitId }
        }
        override fun getServerHashes(userId: Long, accountId: Int) = emptyList<String>()
        override fun deleteByName(notificationName: String, userId: Long, accountId: Int) {}
        override fun deleteByNameAndTime(userId: Long, notificationName: String, accountId: Int) {}
    }

    private fun message(unitId: Long, time: Long, name: String) =
        NotificationMessageData("", 17, unitId, "text $time", name, time, null, 53.9, 27.5, 0)

    private val dao = ListDao()
    private val repository = NotificationRepositoryImpl(dao)

    @Test
    fun storedMessagesComeBackWithTheirFieldsAndLatestFirstWhenLimited() {
        repository.insertAll(listOf(message(1, 100, "Speed"), message(2, 300, "Geofence"), message(1, 200, "Speed")))

        val latest = repository.findNotifications(17, 0, 2)

        assertEquals(listOf(300L, 200L), latest.map { it.time })
        assertEquals(message(2, 300, "Geofence"), latest[0])
    }

    @Test
    fun noOrNonPositiveLimitReturnsEveryMessage() {
        repository.insertAll(listOf(message(1, 100, "Speed"), message(2, 300, "Geofence")))

        assertEquals(2, repository.findNotifications(17, 0, null).size)
        assertEquals(2, repository.findNotifications(17, 0, 0).size)
        assertEquals(listOf("all", "all"), dao.calls)
    }

    @Test
    fun deleteMissingByNameKeepsListedMessagesAndMessagesOfOtherNames() {
        repository.insertAll(listOf(message(1, 100, "Speed"), message(1, 200, "Speed"), message(2, 300, "Geofence")))

        repository.deleteMissingByName("Speed", listOf(200L to 1L), 17, 0)

        assertEquals(listOf(200L, 300L), dao.rows.map { it.time })
    }
}
