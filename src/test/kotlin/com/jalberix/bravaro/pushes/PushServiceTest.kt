/*
 * Logs in against a StubServer, then feeds pushes to the Firebase and Huawei push services. Each
 * push's message is checked to be stored in the Room database for the current user and account,
 * posted as a system notification, and opened on the notifications tab when tapped. The database
 * handle is opened only after login and is closed in tearDown, so every test must log in first.
 * Asynchronous results are polled with Screen.waitUntil.
 */
package com.jalberix.bravaro.pushes

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.room.Room
import androidx.test.platform.app.InstrumentationRegistry
import app.datemenu.RootController
import app.notifications.NotificationHistoryView
import app.storage.Database
import com.google.gson.JsonObject
import com.huawei.hms.push.RemoteMessage
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import notificationhistory.NotificationHistoryFragment
import oe.PushTokenStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore
import start.Screen
import stubserver.StubServer

/** A push that reaches the app's push services after a login to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PushServiceTest {

    /**
     * The server starts and ClientInfo points at it while the test instance is built, before any
     * login.
     */
    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set by logIn, which every test calls.
     */
    private lateinit var database: Database

    @After
    fun tearDown() {
        database.close()
        server.stop()
    }

    private fun logIn(): MainActivity = Screen.logIn().also {
        // The database is opened by its app name after login. Main-thread queries are allowed so
        // the test can read rows directly.
        database = Room.databaseBuilder(context, Database::class.java, Database.NAME).allowMainThreadQueries().build()
    }

    /**
     * The payload carries the text in "t" and the notification name in "nf". The user id comes
     * from the preferences, so the message is addressed to the logged-in user.
     */
    private fun msg(name: String, text: String) = """{"t":"$text","cp":{"un":"demo","ui":${PreferenceStore(context).getUserId()},"uh":0},""" +
        """"p":{"nf":"$name","uid":301,"tm":1700000100,"unm":"Truck 01"}}"""

    /**
     * Rows are read for the logged-in user, with the account keyed by clientId.hashCode(), the
     * same keys the earlier row is stored under.
     */
    private fun kept() = database.notificationDao().findAll(PreferenceStore(context).getUserId(), ClientInfo.clientId.hashCode())

    /**
     * Reads the notifications Robolectric's shadow recorded as posted.
     */
    private fun posted() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun aPushIsKeptShownAndItsTapOpensTheNotificationsTabOnItsName() {
        logIn()
        // an earlier, read message of another notification
        database.notificationDao().insert(NotificationMessageEntity(userId = PreferenceStore(context).getUserId(),
            accountId = ClientInfo.clientId.hashCode(), unitId = 302, text = "Truck 02 left Depot", notificationName = "Geofence",
            time = 1_700_000_000, formattedTime = null, latitude = null, longitude = null, serverHash = 0, isRead = true))
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()
        // as Firebase hands a data message to the service
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", msg("Speeding", "Truck 01 exceeded 90 km/h")))

        // The new row must be stored unread.
        assertTrue(Screen.waitUntil { kept().any { it.text == "Truck 01 exceeded 90 km/h" && !it.isRead } })
        assertTrue(Screen.waitUntil { posted().size == 1 })
        val shown = posted().single()
        assertEquals("Truck 01 exceeded 90 km/h", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT)?.toString())

        // Sending the tap intent records the started activity on the shadow context instead of
        // launching it.
        shown.contentIntent.send()
        val tap = shadowOf(context).nextStartedActivity
        // The tap carries the push's notification name as the "notification_name" extra.
        assertEquals("Speeding", tap.getStringExtra("notification_name"))
        // A new MainActivity is launched with the tap intent to see where it leads.
        val opened = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        // Waits up to 20 seconds for the root controller to hold a NotificationHistoryView that
        // has a NotificationHistoryFragment child.
        assertTrue(Screen.waitUntil(20_000) {
            val root = Screen.topScreen(opened) as? RootController
            val history = Screen.children(root).filterIsInstance<NotificationHistoryView>().firstOrNull()
            Screen.children(history).filterIsInstance<NotificationHistoryFragment>().isNotEmpty()
        })
        assertTrue(Screen.waitUntil { Screen.texts(opened).contains("Truck 01 exceeded 90 km/h") })
        // only the push's notification is listed
        assertTrue(Screen.waitUntil { !Screen.texts(opened).contains("Truck 02 left Depot") })
    }

    @Test
    fun aTapWhileTheAppRunsOpensTheNotificationsTab() {
        val activity = logIn()
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()
        // Here the data message reaches onMessageReceived directly, as a Firebase RemoteMessage.
        service.onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("device")
            .addData("msg", msg("Speeding", "Truck 01 exceeded 90 km/h")).build())
        assertTrue(Screen.waitUntil { posted().size == 1 })

        posted().single().contentIntent.send()
        // the running activity is on top: Android hands it the tap's intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, shadowOf(context).nextStartedActivity)
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("Truck 01 exceeded 90 km/h") })
    }

    @Test
    fun aNewTokenIsKeptForThePushRegistration() {
        logIn()
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()
        // A NEW_TOKEN intent with a "token" extra must end up in PushTokenStore.
        service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"))
        assertEquals("token-2", PushTokenStore(context).token)
    }

    @Test
    fun aHuaweiPushWithoutItsMessageIsNeitherKeptNorShown() {
        logIn()
        val service = Robolectric.buildService(HuaweiPushService::class.java).create().get()
        // A payload without "msg" is ignored: it is neither stored nor posted.
        service.onMessageReceived(RemoteMessage("""{"t":"Truck 01 left Depot"}"""))
        // Here "msg" is a nested JSON object rather than a string.
        service.onMessageReceived(RemoteMessage("""{"msg":${msg("Geofence", "Truck 02 left Depot")}}"""))

        assertTrue(Screen.waitUntil { posted().isNotEmpty() })
        assertEquals(listOf("Truck 02 left Depot"), kept().map { it.text })
        // Only the message with "msg" was posted, so the ignored one left no notification.
        assertEquals(1, posted().size)
    }

    @Test
    fun aHuaweiPushWhoseMessageComesAsJsonTextIsKeptAndShown() {
        logIn()
        val service = Robolectric.buildService(HuaweiPushService::class.java).create().get()
        // addProperty stores the payload as an escaped JSON string, so "msg" arrives as text that
        // must be parsed again.
        service.onMessageReceived(RemoteMessage(JsonObject().apply { addProperty("msg", msg("Geofence", "Van 03 entered Depot")) }.toString()))

        assertTrue(Screen.waitUntil { posted().isNotEmpty() })
        assertEquals(listOf("Van 03 entered Depot"), kept().map { it.text })
    }
}
