/*
 * Tests creating and changing notification templates against a stub server, with some steps going
 * through the UI and others through the view models directly. setUp logs in through the remote
 * client, stores the session id, builds the activity and attaches a Conductor router to its
 * container, so tests can push the notification history screen. The tests either drive a screen
 * (type picker, template row) or call a view model's actions for the inputs Robolectric cannot
 * reach, then read the saved templates back from the server with ServerNotificationStore. The
 * database and the server are closed after every test.
 */
package notification.flow

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import app.notifications.NotificationHistoryView
import app.notifications.ServerNotificationStore
import app.preferences.UserPreferencesStore
import app.remote.RemoteApiClient
import app.remote.http.HttpClient
import app.session.SessionRepository
import app.session2.BravaroRemoteClient
import app.storage.Database
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.tabs.TabLayout
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import model.NotificationTarget
import notifications.NotificationAction
import notifications.NotificationProcessingStatus
import obridor.HighLimitChange
import obridor.LowLimitChange
import obridor.ObriDorNotificationViewModel
import okhttp3.OkHttpClient
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import prefs.PreferenceStore
import speedcontrol.SpeedNotificationViewModel
import speedcontrol.UpperBoundChanged
import start.Screen
import stubserver.StubServer
import ui.NotificationTemplate2

/**
 * Notifications created and changed from the notifications tab (templates list, type picker,
 * notification flow) over the app's graph and the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationFlowTest {

    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private val context = RuntimeEnvironment.getApplication()
    private val http = HttpClient(OkHttpClient(), OkHttpClient())
    /**
     * Room refuses queries on the main thread unless allowed, and the tests call it from the test
     * thread.
     */
    private val database = Room.databaseBuilder(context, Database::class.java, Database.NAME).allowMainThreadQueries().build()
    /**
     * The preferences are built over a SessionRepository on the same database, so the session id
     * stored in setUp is the one serverTemplates uses.
     */
    private val preferences = PreferenceStore(context).let {
        UserPreferencesStore(context, it, SessionRepository(it, database.itemDao(), database.notificationDao(), database.monitoringDao(), database.trackDao()))
    }
    /** What the server holds, read the way the app reads it. */
    private val serverTemplates = ServerNotificationStore(context, http, RemoteApiClient(http), preferences)
    private lateinit var activity: MainActivity
    private lateinit var router: Router

    @Before
    fun setUp() {
        // The session id is stored before the activity is built, so the activity starts with a
        // logged-in session.
        preferences.setSessionId(
            BravaroRemoteClient(http).useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!.sessionId
        )
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.idle(200)
        // The router is attached to the activity's container so tests can push screens without
        // going through the app's navigation.
        router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
    }

    @After
    fun tearDown() {
        database.close()
        server.stop()
    }

    /**
     * Pushes the history screen, switches to tab 1 and waits for "Speeding over 90", a template
     * already on the server, to show that the list has loaded.
     */
    private fun openTemplatesTab() {
        router.pushController(RouterTransaction.with(NotificationHistoryView()))
        Screen.idle(200)
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("Speeding over 90") })
    }

    @Test
    fun speedNotificationCreatedFromTheTabIsSavedOnTheServerAndListed() {
        openTemplatesTab()

        activity.findViewById<View>(R.id.createNotificationTemplate).performClick()
        Screen.idle(200)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 0) // speed
        assertTrue(Screen.waitUntil { router.backstack.last().controller is NotificationFlowController })
        Screen.enterText(activity, "Fleet speed")
        // For the same owner and class, ViewModelProvider gives back the instance already created,
        // here the one scoped to the activity.
        val viewModel = ViewModelProvider(activity)[SpeedNotificationViewModel::class.java]
        // what the unit picker gives back
        viewModel.setSelectedIds(listOf(NotificationTarget(301, "Truck 01", null)))
        // The bound is given as the text "80", and the server is expected to store it as the
        // number 80 under max_speed.
        viewModel.onAction(UpperBoundChanged("80"))
        viewModel.onAction(NotificationAction.Save)

        assertTrue(Screen.waitUntil { router.backstack.last().controller is NotificationHistoryView })
        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("Fleet speed") })
        // single() also checks that the save created exactly one template with this name.
        val saved = serverTemplates.getNotificationTemplates().single { it.name == "Fleet speed" }
        assertEquals("speed", saved.controlType)
        assertEquals(listOf(301L), saved.itemsIds.toList())
        assertEquals(80, saved.controlParameters!!.get("max_speed").asInt)
    }

    @Test
    fun parameterNotificationIsOfferedForSavingOnlyWithAValidRange() {
        // This test never opens a screen: the view model comes from the app component and is
        // driven with dispatch.
        val viewModel = activity.appComponent.getObriDorNotificationViewModel()
        viewModel.initialize(false, NotificationTemplate2(NotificationType.PARAMETER_IN_MESSAGE))
        viewModel.dispatch(NotificationAction.UnitNameChange("Low battery"))
        viewModel.setSelectedIds(listOf(NotificationTarget(303, "Truck 03", null)))
        viewModel.setSelectedParam("pwr_ext")
        viewModel.dispatch(LowLimitChange("12"))
        viewModel.dispatch(HighLimitChange("5"))
        // A low limit of 12 above a high limit of 5 must set isLowLimitError and clear
        // showBackButton.
        assertTrue(viewModel.state.value.isLowLimitError)
        assertFalse(viewModel.state.value.showBackButton)

        // Raising the high limit to 15 makes the range valid, so the save goes through and the
        // bounds are stored as the texts "12" and "15".
        viewModel.dispatch(HighLimitChange("15"))
        viewModel.dispatch(NotificationAction.Save)
        assertTrue(Screen.waitUntil { viewModel.state.value.processingStatus == NotificationProcessingStatus.SUCCESS })
        val parameters = serverTemplates.getNotificationTemplates().single { it.name == "Low battery" }.controlParameters!!
        assertEquals("pwr_ext", parameters.get("param").asString)
        assertEquals("12", parameters.get("lower_bound").asString)
        assertEquals("15", parameters.get("upper_bound").asString)
        assertEquals(0, parameters.get("type").asInt)
    }

    @Test
    fun geoFenceNotificationIsOfferedForSavingOnlyOnceAGeoFenceIsPicked() {
        val viewModel = activity.appComponent.getGeoFenceNotificationViewModel()
        viewModel.initialize(false, NotificationTemplate2(NotificationType.GEOFENCES))
        viewModel.onAction(NotificationAction.NameChanged("Depot watch"))
        viewModel.setSelectedIds(listOf(NotificationTarget(301, "Truck 01", null)))
        // Lets the units selection settle, so the disabled save reflects a complete state and not
        // one still being updated.
        Screen.idle(200)
        assertFalse(viewModel.state.value.isSaveEnabled)

        // what the geofence selection screen gives back: the Depot, on leaving it
        viewModel.setSelectedGeoFences("{\"geozone_ids\":\"200_1\",\"type\":1}")
        assertTrue(Screen.waitUntil { viewModel.state.value.isSaveEnabled })
        // The picked zone id has to resolve to the name Depot before the save.
        assertEquals(listOf("Depot"), viewModel.geoFenceNames.value)
        viewModel.onAction(NotificationAction.Save)
        assertTrue(Screen.waitUntil { viewModel.state.value.processingStatus == NotificationProcessingStatus.SUCCESS })
        val saved = serverTemplates.getNotificationTemplates().single { it.name == "Depot watch" }
        assertEquals("geozone", saved.controlType)
        assertEquals("200_1", saved.controlParameters!!.get("geozone_ids").asString)
    }

    @Test
    fun templateOpenedFromTheListIsChangedInPlace() {
        openTemplatesTab()
        var row: View = Screen.roots(activity).flatMap { root ->
            val found = ArrayList<View>()
            // The template's text is searched in every window root, because the list's rows are
            // found through their texts.
            root.findViewsWithText(found, "Speeding over 90", View.FIND_VIEWS_WITH_TEXT)
            found
        }.first()
        // Walks up from the matched text view to the RecyclerView's direct child, which is the row
        // that takes the click.
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        row.performClick()
        assertTrue(Screen.waitUntil { router.backstack.last().controller is NotificationFlowController })
        // the stand-in's user counts in km (mu 0)
        val kmh = ", " + activity.getString(R.string.km_h)
        // Waiting for a text ending in the km/h unit shows that the stored template has been
        // loaded into the flow screen before it is edited.
        assertTrue(Screen.waitUntil { Screen.texts(activity).any { it.endsWith(kmh) } })
        Screen.enterText(activity, "Speeding over 100")
        val viewModel = ViewModelProvider(activity)[SpeedNotificationViewModel::class.java]
        viewModel.onAction(UpperBoundChanged("100"))
        viewModel.onAction(NotificationAction.Save)
        assertTrue(Screen.waitUntil { router.backstack.last().controller is NotificationHistoryView })

        val all = serverTemplates.getNotificationTemplates()
        // Three templates and the same id 1 show that the change was saved in place and did not
        // add a template.
        assertEquals(3, all.size)
        val saved = all.single { it.id == 1L }
        assertEquals("Speeding over 100", saved.name)
        assertEquals(100, saved.controlParameters!!.get("max_speed").asInt)
        // The units, the text and the action's color were not touched by the edit and must come
        // back unchanged.
        assertEquals(listOf(301L, 302L), saved.itemsIds.toList())
        assertEquals("%UNIT% exceeded %SPEED%", saved.text)
        assertEquals("#ff0000", saved.actions[0].asJsonObject.getAsJsonObject("p").get("color").asString)
    }
}
