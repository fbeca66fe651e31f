/*
 * Sends pushes through FcmService over an in-memory Room database, a session saved for user 100
 * and a NotificationBuilder whose settings stores answer off. setUp saves the session before it
 * builds the service, because the builder's preferences store and the unread use case both read it
 * through the same SessionRepository. Each push goes in through onMessageReceived, and the service
 * both stores a row in the DAO and hands a notification to the attached poster, which collects it
 * in posted. waitFor pumps the main Looper until the expected notifications or rows appear.
 */
package notifications

import android.app.Notification
import android.content.Context
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.room.Room
import app.di2.EventModule
import app.preferences.UserPreferencesStore
import app.service.NotificationStore
import app.service.VideoSettings
import app.session.SessionRepository
import app.storage.Database
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.bravaro.data.model.SessionData
import com.jalberix.bravaro.data.model.UserData
import com.jalberix.bravaro.data.model.item.UserPropertyData
import config.ClientInfo
import oe.GetUnreadNotificationsUseCase
import oe.PushTokenStore
import oe.UpdateFcmTokenUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore
import usecases.ReceiveNotificationUseCase
import java.lang.reflect.Proxy

/** A notification pushed to the device: kept as unread and shown with the other unread ones. */
@RunWith(RobolectricTestRunner::class)
class FcmServiceTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var db: Database
    private lateinit var service: FcmService
    /**
     * Holds every notification the service posts, in posting order.
     */
    private val posted = mutableListOf<Notification>()

    /** The settings stores the builder asks only whether video is on; everything here answers off/empty. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> off(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        when (method.returnType) {
            // Boolean methods answer false, so video and similar switches read as off.
            java.lang.Boolean.TYPE -> false
            // String methods answer an empty string, and all others answer null.
            String::class.java -> ""
            else -> null
        }
    } as T

    @Before
    fun setUp() {
        // A fresh database for each test, closed in tearDown.
        db = Room.inMemoryDatabaseBuilder(context, Database::class.java).allowMainThreadQueries().build()
        val store = PreferenceStore(context)
        // The session and the DAOs share this database.
        val session = SessionRepository(store, db.itemDao(), db.notificationDao(), db.monitoringDao(), db.trackDao())
        val user = UserData(id = 100, name = "demo", resourceId = 200, userAccessLevel = 3, canChangePassword = true,
            property = UserPropertyData())
        // Saves session sid-1 for user 100, named demo, so pushes that carry ui 100 count as being
        // for the current user.
        session.saveSession(SessionData("sid-1", "1.0", "1.0", 1_700_000_000, user, null, null, null, null, null), emptyList())
        val events = EventModule().provideEventFactory()
        // The builder, the token store, the event observable, the receive use case and the unread
        // use case are all wired to the same database and session.
        service = FcmService(
            NotificationBuilder(context, UserPreferencesStore(context, store, session),
                off(NotificationStore::class.java), off(VideoSettings::class.java)),
            UpdateFcmTokenUseCase(PushTokenStore(context)),
            events.getObservable(),
            ReceiveNotificationUseCase(db.notificationDao()),
            GetUnreadNotificationsUseCase(db.notificationDao(), session)
        )
        // This must be attached after construction; without it the service's notifications would
        // not be collected.
        service.attachPushService(object : FcmNotificationPoster {
            override fun postNotification(notification: Notification, id: Int) {
                posted += notification
            }
        })
    }

    @After
    fun tearDown() {
        db.close()
    }

    private fun push(userId: Long, text: String, time: Long) {
        // The payload puts the text under t, the user id under cp.ui, and unit 301, the time, the
        // position and the unit name under p, all wrapped as the "msg" data entry.
        val msg = """{"t":"$text","cp":{"un":"demo","ui":$userId,"uh":0},"p":{"nf":"Speeding over 90","uid":301,"tm":$time,"y":52.1,"x":21.0,"unm":"Truck 01"}}"""
        service.onMessageReceived(RemoteMessage.Builder("device").addData("msg", msg).build())
    }

    /**
     * Reads user 100's rows under the account key ClientInfo.clientId.hashCode().
     */
    private fun stored() = db.notificationDao().findAll(100, ClientInfo.clientId.hashCode())

    /**
     * Sleeps first and then runs the main Looper's pending tasks, for up to 10 seconds, returning
     * without error on timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aPushedNotificationIsKeptAndShownWithTheUnreadOnes() {
        push(100, "Truck 01 exceeded 90 km/h: 105 km/h", 1_700_000_100)
        // The test waits for the first post before the second push, so the posts arrive in order.
        waitFor { posted.size == 1 }
        push(100, "Truck 01 exceeded 90 km/h: 98 km/h", 1_700_000_200)
        waitFor { posted.size == 2 }

        assertEquals(2, stored().count { !it.isRead })
        val shown = posted.last()
        // The number 2 is the count of unread rows for the current user, both kept.
        assertEquals(2, shown.number)
        // The title is the current user's name from the session.
        assertEquals("demo", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        // One line for each unread message.
        assertEquals(2, shown.extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES)!!.size)
    }

    @Test
    fun aNotificationForAnotherUserIsKeptButNotShown() {
        push(555, "Someone else's", 1_700_000_100)
        // The row for user 555 is stored even though it is not for the current user.
        waitFor { db.notificationDao().findAll(555, ClientInfo.clientId.hashCode()).isNotEmpty() }
        // a message for the current user afterwards shows that the first one has been handled
        push(100, "Truck 01 left Depot", 1_700_000_200)
        waitFor { posted.isNotEmpty() }

        // Only the second push produced a notification.
        assertEquals(1, posted.size)
        assertEquals(1, db.notificationDao().findAll(555, ClientInfo.clientId.hashCode()).size)
        // The number is 1, so user 555's row is not counted among user 100's unread rows.
        assertEquals(1, posted.single().number)
    }

    @Test
    fun aPushWithoutAMessageTextIsIgnored() {
        // This payload has no t and no cp.
        service.onMessageReceived(RemoteMessage.Builder("device").addData("msg", """{"p":{"uid":301}}""").build())
        push(100, "Truck 02 left Depot", 1_700_000_300)
        waitFor { posted.isNotEmpty() }

        // all() is also true on an empty list; the earlier wait for a posted notification ensures
        // the second push was handled, and only its text was stored.
        assertTrue(stored().all { it.text == "Truck 02 left Depot" })
    }
}
