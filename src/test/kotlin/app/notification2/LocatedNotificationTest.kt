/*
 * Seeds the app's database with one notification that carries a latitude and longitude, starts the
 * main activity against the stub server, pushes the history screen onto the activity's Conductor
 * router and taps the message. The test then finds the NotificationController that the tap pushes
 * and takes its BaseMapController child. It checks that the camera settles at zoom 16 on the
 * message's coordinates. The database and server are created with the test instance, before the
 * activity, so the activity reads the inserted row and calls the stub; tearDown closes both.
 */
package app.notification2

import android.view.ViewGroup
import androidx.room.Room
import app.map.BaseMapController
import app.notifications.NotificationHistoryView
import app.storage.Database
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import layers.MapLayerValidator
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PreferenceStore
import start.Screen
import stubserver.StubServer

/** A notification message with a position, opened from the history: its map screen. */
@RunWith(RobolectricTestRunner::class)
class LocatedNotificationTest {

    /**
     * Points the client at the stub server before any screen is built, so the activity's requests
     * go to its base URL.
     */
    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Opens the database file the app itself uses, by its NAME, so the row inserted here is the
     * one the history screen reads. Main-thread queries are allowed because the test inserts
     * directly on its own thread.
     */
    private val database = Room.databaseBuilder(context, Database::class.java, Database.NAME).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        database.close()
        server.stop()
    }

    @Test
    fun locatedMessageOpensOnTheMapAtItsPosition() {
        // The row is keyed by the preference store's user id and the client id's hash code, the
        // same keys the history screen test uses for its rows.
        database.notificationDao().insert(
            NotificationMessageEntity(
                userId = PreferenceStore(context).getUserId(), accountId = ClientInfo.clientId.hashCode(), unitId = 301,
                text = "Truck 01 entered Depot", notificationName = "Geofence", time = 1_000, formattedTime = null,
                latitude = 56.97, longitude = 24.18, serverHash = 0
            )
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the activity shows any text, so its first screen is up before a router is
        // attached to its container.
        Screen.waitUntil { Screen.texts(activity).isNotEmpty() }
        // The Yandex layer (its stand-in map) is chosen.
        activity.getAppComponent().getMapSettingsViewModel().setTrackSettings(MapLayerValidator.YANDEX.id, false)
        // Binds a router to the activity's container view; the null saved state means no restored
        // backstack.
        val router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
        router.pushController(RouterTransaction.with(NotificationHistoryView()))
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("Truck 01 entered Depot") })

        // Child 0 of the history list is the row of the only stored message; performClick runs the
        // same handler as a tap.
        Screen.roots(activity).first().findViewById<ViewGroup>(R.id.notificationHistory).getChildAt(0).performClick()
        assertTrue(Screen.waitUntil { router.backstack.last().controller is NotificationController })
        val screen = router.backstack.last().controller as NotificationController
        val map = Screen.children(screen).filterIsInstance<BaseMapController>().first()
        // the event marker is put at the message's position and the camera centred on it
        assertTrue(Screen.waitUntil { map.getCameraPosition()?.zoom == 16f })
        val camera = map.getCameraPosition()!!
        // The 1e-6 tolerance allows only rounding differences between the stored doubles and the
        // camera's doubles.
        assertEquals(56.97, camera.latitude, 1e-6)
        assertEquals(24.18, camera.longitude, 1e-6)
        assertTrue(Screen.texts(activity).contains("Truck 01 entered Depot"))
    }
}
