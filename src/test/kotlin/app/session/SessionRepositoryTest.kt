/*
 * Checks SessionRepository against a file-backed Room database and the app's PreferenceStore. The
 * first test saves a session, closes the database and builds new instances on the same files to
 * show what survives a restart. The second writes server time straight into the shared preferences
 * to move alertTime across its threshold. The third exercises the notification DAO's per-user
 * trimming. setUp and tearDown open and close the database around each test.
 */
package app.session

import android.content.Context
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.storage.Database
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.SessionData
import com.jalberix.bravaro.data.model.UserData
import com.jalberix.bravaro.data.model.item.UserPropertyData
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PreferenceStore
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SessionRepositoryTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var db: Database

    /**
     * Uses the real database name rather than an in-memory database, so data written before
     * close() is read back by the next openDb().
     */
    private fun openDb(): Database =
        Room.databaseBuilder(context, Database::class.java, Database.NAME).allowMainThreadQueries().build()

    private fun repository(db: Database) = SessionRepository(
        PreferenceStore(context), db.itemDao(), db.notificationDao(), db.monitoringDao(), db.trackDao()
    )

    @Before
    fun setUp() {
        db = openDb()
    }

    @After
    fun tearDown() {
        db.close()
    }

    @Test
    fun sessionSavedAfterLoginIsRestoredAfterRestart() {
        val user = UserData(
            id = 17, name = "demo", resourceId = 5, userAccessLevel = 3, canChangePassword = true,
            property = UserPropertyData(
                mobileMonitoringUnitIds = listOf(101, 102),
                hostingMonitoringUnitIds = listOf(201),
                hostingMonitoringGroupIds = mapOf(7L to listOf(201L, 202L))
            )
        )
        // The user owns mobile units 101 and 102, hosting unit 201 and hosting group 7 with units
        // 201 and 202. The group list saved with the session gives group 7 its units.
        val session = SessionData("sid-1", "1.0", "1.0", 1_700_000_000, user, null, null, null, null, null)
        repository(db).saveSession(session, listOf(GroupData(7, "Fleet", listOf(201, 202))))
        db.close()

        // A new process: new store, new database instance, same files.
        db = openDb()
        val restored = repository(db)
        assertTrue(restored.isLoggedIn)
        assertEquals("sid-1", restored.sessionKey)
        assertEquals(17L, restored.userId)
        assertEquals("demo", restored.userName)
        assertEquals(5L, restored.resourceId)
        // The two flags choose the source. (false, false) gives the mobile units, (true, false)
        // the hosting units, and (true, true) the units of the hosting groups, which are compared
        // as a set.
        assertEquals(listOf(101L, 102L), restored.getFilteredUnitIds(false, false))
        assertEquals(listOf(201L), restored.getFilteredUnitIds(true, false))
        assertEquals(listOf(7L), restored.getGroupIds(true))
        assertEquals(setOf(201L, 202L), restored.getFilteredUnitIds(true, true).toSet())

        // Logging out stores the key, so the same session no longer counts as logged in.
        restored.storeSessionKey(true)
        assertTrue(!repository(db).isLoggedIn)
    }

    @Test
    fun alertTimeAppearsOnlyOnceServerTimePassesTheVersionCheckPoint() {
        val prefs = context.getSharedPreferences(PreferenceStore.FILE_NAME, Context.MODE_PRIVATE)
        val repository = repository(db)
        // The version name carries no date, so the version counts from the current year, April.
        val year = Calendar.getInstance().get(Calendar.YEAR)

        // The server time is now, in seconds, which is before the check point, so no alert time is
        // given.
        prefs.edit().putLong(PreferenceStore.KEY_SERVER_TIME, System.currentTimeMillis() / 1000).commit()
        assertNull(repository.alertTime)

        // Four years after the current year is past the check point, so alertTime becomes
        // available.
        val past = GregorianCalendar(TimeZone.getTimeZone("UTC")).apply { clear(); set(year + 4, 0, 1) }
        prefs.edit().putLong(PreferenceStore.KEY_SERVER_TIME, past.timeInMillis / 1000).commit()
        // Three years after the version, plus six months: 1 November, midnight, server zone (UTC+0).
        val expected = GregorianCalendar(TimeZone.getTimeZone("UTC")).apply { clear(); set(year + 3, 10, 1) }
        // The calendar keeps the milliseconds of the moment it was made, so compare whole seconds.
        assertEquals(expected.timeInMillis / 1000, repository.alertTime!! / 1000)
    }

    @Test
    fun deleteOlderKeepsTheNewestNotificationsOfThatUserOnly() {
        val dao = db.notificationDao()
        fun message(userId: Long, time: Long) = NotificationMessageEntity(
            userId = userId, accountId = 9, unitId = 1, text = "t", notificationName = "n", time = time,
            formattedTime = null, latitude = null, longitude = null, serverHash = time.toInt()
        )
        dao.insertAll(listOf(message(1, 10), message(1, 30), message(1, 20), message(2, 5)))

        // Offset 2 keeps the two newest rows of user 1 in account 9 (times 30 and 20) and deletes
        // time 10. User 2's row is outside the filter and stays.
        dao.deleteOlder(userId = 1, clientId = 9, offset = 2)

        assertEquals(listOf(30L, 20L), dao.findAll(1, 9).map { it.time })
        assertEquals(listOf(5L), dao.findAll(2, 9).map { it.time })
    }
}
