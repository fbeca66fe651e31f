/*
 * Robolectric tests of the notifications tab. Each test inserts rows straight into the app's Room
 * database, opens MainActivity, and pushes NotificationHistoryView onto a router attached to the
 * activity's container. They check that shown messages get marked read and that a row opens
 * NotificationDetailFragment. They also check that delete mode with select all removes every
 * ticked row and keeps an unticked one, and that the name filter holding only an empty name keeps
 * its messages listed. A stub server starts on a free port and its URL goes into ClientInfo before
 * the activity exists. tearDown closes the database and stops the server.
 */
package app.notifications

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import app.notification.NotificationDetailFragment
import androidx.room.Room
import app.storage.Database
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import prefs.PreferenceStore
import start.Screen
import stubserver.StubServer

/**
 * The notifications tab (NotificationHistoryView with the history list) in the app's activity,
 * over the app's own graph and database.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationHistoryScreenTest {

    /**
     * Port 0 picks a free port. The URL is set during field initialization, so it is in place
     * before any test builds the activity.
     */
    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private val context = RuntimeEnvironment.getApplication()
    /** The app's database file, opened here too to put in and read back its messages. */
    private val database = Room.databaseBuilder(context, Database::class.java, Database.NAME).allowMainThreadQueries().build()
    /**
     * Read once at construction. In a store with no stored user id this is 0, the getter's
     * default.
     */
    private val userId = PreferenceStore(context).getUserId()

    @After
    fun tearDown() {
        database.close()
        server.stop()
    }

    /**
     * Each row uses this test's userId and the client id's hash as its account, the same pair that
     * kept() queries.
     */
    private fun store(name: String, time: Long, text: String) = database.notificationDao().insert(
        NotificationMessageEntity(
            userId = userId, accountId = ClientInfo.clientId.hashCode(), unitId = 301, text = text,
            notificationName = name, time = time, formattedTime = null, latitude = null, longitude = null, serverHash = 0
        )
    )

    /**
     * Returns the stored rows for the same user and account that store wrote. The tests use it to
     * check read flags and deletions.
     */
    private fun kept() = database.notificationDao().findAll(userId, ClientInfo.clientId.hashCode())

    /**
     * Waits until the activity shows some text before attaching a second router, so the pushed
     * view lands in a container that has already been laid out.
     */
    private fun openTab(): Pair<MainActivity, Router> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.waitUntil { Screen.texts(activity).isNotEmpty() }
        val router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
        router.pushController(RouterTransaction.with(NotificationHistoryView()))
        return activity to router
    }

    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // The 200 ms idle lets the click's work settle before the next step.
        Screen.idle(200)
    }

    /** Two kept messages, listed in delete mode with "select all" ticked. */
    private fun openWithAllSelected(): MainActivity {
        // Times 1_000 and 2_000 make "Truck 02 left Depot" the later message. Each of the two
        // tests that use it first waits for that message's text to appear.
        store("Speeding", 1_000, "Truck 01 exceeded 90 km/h")
        store("Geofence", 2_000, "Truck 02 left Depot")
        val (activity, _) = openTab()
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("Truck 02 left Depot") })

        click(activity, R.id.selectForDeletion)
        // Sets the checkbox state directly rather than clicking it. The idle after it lets the
        // screen react to the change.
        activity.findViewById<CheckBox>(R.id.selectAll).isChecked = true
        Screen.idle(200)
        return activity
    }

    @Test
    fun keptMessagesAreListedAndOneOpensOnItsTextPage() {
        store("Speeding", 1_000, "Truck 01 exceeded 90 km/h")
        store("Geofence", 2_000, "Truck 02 left Depot")
        val (activity, router) = openTab()

        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("Truck 02 left Depot") })
        assertTrue(Screen.texts(activity).contains("Truck 01 exceeded 90 km/h"))
        // shown, so read
        assertTrue(Screen.waitUntil { kept().all { it.isRead } })

        // Takes the list's first child. The test then expects the detail page to show "Truck 02
        // left Depot".
        val row = Screen.roots(activity).first().findViewById<ViewGroup>(R.id.notificationHistory).getChildAt(0)
        row.performClick()
        assertTrue(Screen.waitUntil { router.backstack.last().controller is NotificationDetailFragment })
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("Truck 02 left Depot") })
    }

    @Test
    fun deleteModeRemovesEverySelectedMessage() {
        val activity = openWithAllSelected()
        click(activity, R.id.deleteSelected)

        // Deleting every ticked row empties the database, drops the text from the screen and shows
        // the hint.
        assertTrue(Screen.waitUntil { kept().isEmpty() })
        assertTrue(Screen.waitUntil { !Screen.texts(activity).contains("Truck 02 left Depot") })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.hint).visibility)
    }

    @Test
    fun aMessageUntickedAfterSelectAllIsKept() {
        val activity = openWithAllSelected()
        val list = Screen.roots(activity).first().findViewById<ViewGroup>(R.id.notificationHistory)
        // Finds the row by its text instead of its position, so the test does not depend on list
        // order.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { "Truck 01 exceeded 90 km/h" in Screen.texts(it) }
        // Unticking one row after select all must leave only that message in the database.
        row.findViewById<CheckBox>(R.id.selectForDeletion).isChecked = false
        click(activity, R.id.deleteSelected)

        assertTrue(Screen.waitUntil { kept().size == 1 })
        assertEquals(listOf("Truck 01 exceeded 90 km/h"), kept().map { it.text })
    }

    @Test
    fun theNameFiltersAllEntryKeepsTheMessagesOfTheOnlyUnnamedNotification() {
        // The only stored message has an empty notification name.
        store("", 1_000, "Truck 01 exceeded 90 km/h")
        val (activity, _) = openTab()
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("Truck 01 exceeded 90 km/h") })

        // the filter offers the one name, shown as "All notifications", and OK keeps it
        click(activity, R.id.filterButton)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // waitUntil with 3_000 gives the hint three seconds to appear. The test passes only if the
        // wait runs out without the hint becoming visible, meaning the list stayed filled.
        assertFalse(Screen.waitUntil(3_000) { activity.findViewById<View>(R.id.hint).visibility == View.VISIBLE })
    }
}
