/*
 * Runs the unit video hub end to end under Robolectric against a local StubServer. Each test
 * instance starts its own server and points ClientInfo at it, logs in before the test, and stops
 * the server afterwards. Most tests go through openYesterdaysEventInThePlayer: it opens unit 301
 * with only the download command, picks yesterday in the files tab and taps the day's single row
 * to reach the player. playFullScreen then double-taps a tile in that player. The checks read
 * views, the top Conductor controller and, for settings, the answer the server itself gives back.
 */
package app.pelveto

import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.datemenu.RootController
import app.videofiles.VideoFilesAdapter
import app.videosettings.CameraSelectFragment
import app.videosettings.CameraSetting
import app.videosettings.VideoSettingsFragment
import app.videosettings.VideoSettingsPresentation
import app.videofiles.VideoFilesFragment
import app.videofiles.VideoFilesFullScreenController
import com.bluelinelabs.conductor.Controller
import com.google.android.material.tabs.TabLayout
import com.jalberix.bravaro.presentation.video.pelveto.livestream.CamerasAndMapVisibilityController
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefs.PreferenceStore
import start.Screen
import stubserver.StubServer
import java.net.URL
import java.net.URLEncoder
import app.videofiles.PelveToFragment as FilesPlayer

/** A unit's video hub, its files tab and the player, after a login to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideoHubTest {

    /**
     * The initializer runs once for each test, because JUnit builds a new instance per test
     * method. ClientInfo must point at this server before logIn runs, or the app would talk to
     * another base URL.
     */
    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    /**
     * Reassigned in the process-death test, so that topScreen follows the rebuilt activity.
     */
    private lateinit var activity: MainActivity

    /**
     * The hub builds its tabs from videoCommands. For example, ["_video_download"] gives only the
     * files tab, as checked in openYesterdaysEventInThePlayer.
     */
    private fun unit(commands: List<String>) = start.unitModel().copy(videoCommands = commands)

    /**
     * Screen.topScreen reads the current activity, so this follows the reassigned activity field.
     */
    private fun topScreen(): Controller? = Screen.topScreen(activity)

    /**
     * Reads the tab captions in TabLayout order. getTabAt cannot return null here, because each
     * index stays below tabCount.
     */
    private fun tabTitles(hub: PelveToFragment): List<String> {
        val tabs = hub.view!!.findViewById<TabLayout>(R.id.tabLayout)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    /**
     * Every test starts logged in, and later steps look up screens through this activity.
     */
    @Before
    fun logIn() {
        activity = Screen.logIn()
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the unit's hub, picks yesterday in its files tab and taps the row: the player of that event. */
    private fun openYesterdaysEventInThePlayer(): FilesPlayer {
        // Opens unit 301 with the download command only, so the hub is expected to show just one
        // tab, "files".
        activity.getAppComponent().getAppNavigator().openUnitSetup(301, "Truck 01", false, unit(listOf("_video_download")))
        // The safe cast lets the wait keep polling while another controller is still on top.
        assertTrue(Screen.waitUntil { (topScreen() as? PelveToFragment)?.view != null })
        val hub = topScreen() as PelveToFragment
        assertEquals(listOf(activity.getString(R.string.files)), tabTitles(hub))

        // the files tab lists the days; yesterday holds the alarm both cameras recorded
        assertTrue(Screen.waitUntil { Screen.children(hub).any { it.view != null } })
        // single() fails the test if the hub holds no VideoFilesFragment, or more than one.
        val filesTab = Screen.children(hub).filterIsInstance<VideoFilesFragment>().single()
        val days = filesTab.view!!.findViewById<RecyclerView>(R.id.calendarVideoFiles)
        val yesterday = activity.getString(R.string.yesterday)
        // At least two day items must exist before position 1 can be scrolled to and bound.
        assertTrue(Screen.waitUntil { (days.adapter?.itemCount ?: 0) > 1 })
        days.scrollToPosition(1)
        // The wait matches any bound day row whose itemButton reads yesterday. It does not assume
        // yesterday sits at position 1.
        assertTrue(Screen.waitUntil { (0 until days.childCount).any { (days.getChildAt(it).findViewById<TextView>(R.id.itemButton)).text == yesterday } })
        (0 until days.childCount).map { days.getChildAt(it).findViewById<TextView>(R.id.itemButton) }.first { it.text == yesterday }.performClick()
        val rows = filesTab.view!!.findViewById<RecyclerView>(R.id.filesRecycler)
        // Waits up to 30 s for exactly one visible item holding two files, and for exactly one
        // bound row. Tapping row 0 then opens that event.
        assertTrue(Screen.waitUntil(30_000) { (rows.adapter as VideoFilesAdapter).visibleItems.singleOrNull()?.files?.size == 2 && rows.childCount == 1 })
        rows.getChildAt(0).performClick()

        // The player replaces the hub as the top controller; its view must exist before callers
        // read children from it.
        assertTrue(Screen.waitUntil { (topScreen() as? FilesPlayer)?.view != null })
        return topScreen() as FilesPlayer
    }

    @Test
    fun aFileRowOfTheHubsFilesTabPlaysItsCameraFilesInThePlayer() {
        // the player opens over the hub with one tile per camera file of the row
        val player = openYesterdaysEventInThePlayer()
        // The toolbar must carry some title for the event. Its exact text is not checked here.
        assertTrue(player.view!!.findViewById<Toolbar>(R.id.toolbar).title.isNotEmpty())
        val tiles = player.view!!.findViewById<RecyclerView>(R.id.videoFilesRecycler)
        // One tile per file of the row, so two tiles are expected.
        assertTrue(Screen.waitUntil { tiles.adapter?.itemCount == 2 })
        // The footerDisabler view is expected to be hidden once the player is shown.
        assertEquals(View.GONE, player.view!!.findViewById<View>(R.id.footerDisabler).visibility)

        // a double tap on a tile plays that file full screen
        val title = playFullScreen(tiles)
        // Passing the title as the failure message shows the actual text if the prefix check
        // fails. For example, "<cam> 1" passes when the cam string is "<cam>".
        assertTrue(title, title.startsWith(activity.getString(R.string.cam) + " "))
    }

    /** A double tap on the first of the player's two tiles: that file full screen, whose title this gives. */
    private fun playFullScreen(tiles: RecyclerView): String {
        // Both tiles must be laid out before child 0 can be touched.
        assertTrue(Screen.waitUntil { tiles.childCount == 2 })
        val tile = tiles.getChildAt(0).findViewById<View>(R.id.videoFilesView)
        // All four events share t as their down time; only the event times differ.
        val t = SystemClock.uptimeMillis()
        // Two down/up pairs at t, t+50, t+150 and t+200 ms, all at (10, 10). The 100 ms gap
        // between the first up and the second down, and the 200 ms total, stay within Android's
        // default 300 ms double-tap timeout.
        listOf(t to MotionEvent.ACTION_DOWN, t + 50 to MotionEvent.ACTION_UP, t + 150 to MotionEvent.ACTION_DOWN, t + 200 to MotionEvent.ACTION_UP)
            .forEach { (time, action) -> tile.dispatchTouchEvent(MotionEvent.obtain(t, time, action, 10f, 10f, 0)) }
        // The full-screen controller becomes the top screen; the caller gets its toolbar title.
        assertTrue(Screen.waitUntil { (topScreen() as? VideoFilesFullScreenController)?.view != null })
        return topScreen()!!.view!!.findViewById<Toolbar>(R.id.toolbar).title.toString()
    }

    @Test
    fun aFileFullScreenComesBackWithItsTitleAfterTheAppsProcessWasKilled() {
        val tiles = openYesterdaysEventInThePlayer().view!!.findViewById<RecyclerView>(R.id.videoFilesRecycler)
        // The title is recorded before the kill, so it can be compared after the restore.
        val title = playFullScreen(tiles)

        // the system kills the app in the background, then brings its screens back from their saved state
        val saved = Bundle()
        // Screen.started is the activity controller; the steps go through pause, save state, stop
        // and destroy in that order. The Bundle filled by saveInstanceState is the only thing
        // carried over to the new activity.
        Screen.started.pause().saveInstanceState(saved).stop().destroy()
        // setup(saved) hands the bundle to the new activity's creation, so Conductor can rebuild
        // its backstack from it.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup(saved).get()
        assertTrue(Screen.waitUntil { (topScreen() as? VideoFilesFullScreenController)?.view != null })
        // The restored full-screen controller must show the same title it had before the kill.
        assertEquals(title, topScreen()!!.view!!.findViewById<Toolbar>(R.id.toolbar).title.toString())
    }

    @Test
    fun aCameraHiddenInThePlayerStaysHiddenWhenTheEventIsOpenedAgain() {
        val player = openYesterdaysEventInThePlayer()
        // Both camera tiles are expected before one of them is hidden.
        assertTrue(Screen.waitUntil { player.view!!.findViewById<RecyclerView>(R.id.videoFilesRecycler).adapter?.itemCount == 2 })

        // the cameras sheet: the map first, then one row per camera
        player.view!!.findViewById<View>(R.id.videoCamButton).performClick()
        // The star projection is needed because the controller type is generic.
        assertTrue(Screen.waitUntil { topScreen() is CamerasAndMapVisibilityController<*> && topScreen()!!.view != null })
        val sheet = topScreen()!!.view!!
        // Unticks the checkbox tagged 1 among the sheet's checkboxes; confirming with btn_ok
        // should leave one tile.
        sheet.findViewById<ViewGroup>(R.id.checkBoxesLinearLayout).findViewWithTag<CheckBox>(1).isChecked = false
        sheet.findViewById<View>(R.id.btn_ok).performClick()
        // The player's tiles drop from 2 to 1 once the sheet is confirmed.
        assertTrue(Screen.waitUntil { player.view!!.findViewById<RecyclerView>(R.id.videoFilesRecycler).adapter?.itemCount == 1 })

        // Closes the player; openYesterdaysEventInThePlayer then opens the hub again and walks the
        // same path back to the player.
        activity.onBackPressed()
        val again = openYesterdaysEventInThePlayer()
        val tiles = again.view!!.findViewById<RecyclerView>(R.id.videoFilesRecycler)
        // A fresh player still shows one tile, so the hidden camera was kept outside the first
        // player instance.
        assertTrue(Screen.waitUntil { tiles.adapter?.itemCount == 1 })
    }

    @Test
    fun theFilesTabStillListsItsFilesWhenThePlayerCloses() {
        openYesterdaysEventInThePlayer()
        // Back closes the player and returns to the hub.
        activity.onBackPressed()
        assertTrue(Screen.waitUntil { topScreen() is PelveToFragment })
        val filesTab = Screen.children(topScreen()).filterIsInstance<VideoFilesFragment>().single()
        val rows = filesTab.view!!.findViewById<RecyclerView>(R.id.filesRecycler)
        // The files tab must still bind its one row once the hub is shown again.
        assertTrue(Screen.waitUntil { rows.childCount == 1 })
    }

    @Test
    fun aCameraTickedInTheHubsVideoSettingsIsSavedOnTheServer() {
        // Two cameras, channels 1 and 2; the second starts with false as its last argument.
        val cameras = VideoSettingsPresentation(mutableListOf(CameraSetting(1, "Road", 1, true), CameraSetting(2, "Cabin", 0, false)))
        // With only "_video_live", the hub opens with the videoSettings copied into the unit.
        activity.getAppComponent().getAppNavigator().openUnitSetup(301, "Truck 01", false, unit(listOf("_video_live")).copy(videoSettings = cameras))
        assertTrue(Screen.waitUntil { (topScreen() as? PelveToFragment)?.view != null })
        topScreen()!!.view!!.findViewById<View>(R.id.videoSettingsButton).performClick()
        assertTrue(Screen.waitUntil { (topScreen() as? VideoSettingsFragment)?.view != null })
        topScreen()!!.view!!.findViewById<View>(R.id.setOfCameras).performClick()

        // the picker's second row, "Camera 2", ticked
        assertTrue(Screen.waitUntil { (topScreen() as? CameraSelectFragment<*>)?.view != null })
        val picker = topScreen()!!.view!!.findViewById<RecyclerView>(R.id.camerasRecyclerView)
        assertTrue(Screen.waitUntil { picker.childCount > 1 })
        // Child 1 of the picker is its second bound row; clicking its checkbox ticks that camera.
        picker.getChildAt(1).findViewById<CheckBox>(R.id.checkBox).performClick()
        // Back leaves the picker. The save is then checked on the server rather than in the UI.
        activity.onBackPressed()

        // Encodes {"itemId":301} for the query string, giving %7B%22itemId%22%3A301%7D.
        val params = URLEncoder.encode("{\"itemId\":301}", "UTF-8")
        // Uses the logged-in session key, so the request reads the same session's data.
        val sid = PreferenceStore(activity).getSessionKey()
        // A lambda, so each poll of waitUntil fetches the settings afresh.
        val saved = { URL("${server.baseUrl()}/bravaro/ajax.html?svc=unit/get_video_settings&params=$params&sid=$sid").readText() }
        // Polls until the server's JSON holds channel 2 with flags 1.
        assertTrue(Screen.waitUntil { saved().contains("{\"channel\":2,\"flags\":1,") })
    }

    @Test
    fun theHubHasATabOnlyForTheVideoJobsTheUnitCommands() {
        // playback needs the timeline command too, so this unit gets no playback tab
        activity.getAppComponent().getAppNavigator()
            .openUnitSetup(301, "Truck 01", false, unit(listOf("_video_live", "_video_playback", "_video_download")))
        // Three commands are given, but only two tabs are expected, in this order: live stream,
        // then files.
        assertTrue(Screen.waitUntil { (topScreen() as? PelveToFragment)?.view != null })
        assertEquals(
            listOf(activity.getString(R.string.live_stream), activity.getString(R.string.files)),
            tabTitles(topScreen() as PelveToFragment)
        )
    }
}
