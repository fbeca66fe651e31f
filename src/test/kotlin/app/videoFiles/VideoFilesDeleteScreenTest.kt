/*
 * Checks the video-file delete screen against a local StubServer. setUp opens MainActivity,
 * attaches to its container's router and waits for the login screen; no login follows. rows()
 * fetches the unit's file list straight through the data layer. deleteAll pushes a
 * VideoFilesFragment with those rows, selects them all, presses delete and confirms the dialog.
 * The tests then compare the list, the progress bar and a second server listing.
 */
package app.videoFiles

import android.app.AlertDialog as PlatformAlertDialog
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.login.singlelogin.SingleLoginController
import app.remote.http.HttpClient
import app.service.UnitRepository
import app.service.UserPreferences
import app.video.VideoFileDataRepository
import app.video.VideoRemoteDataSource
import app.video.toVideoFiles
import app.video.usecase.VideoRequestUseCase
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import java.lang.reflect.Proxy
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import model.VideoFile
import okhttp3.OkHttpClient
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.Screen
import stubserver.StubServer
import util.result.Either

/** The delete screen of a unit's video files, opened in the app with the rows its list shows. */
@RunWith(RobolectricTestRunner::class)
class VideoFilesDeleteScreenTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private lateinit var router: Router

    /**
     * The unit whose id scopes both the server listing and the delete screen.
     */
    private val unit = start.unitModel(name = "Truck 1")

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
        // The screen is pushed only once the login controller is on top.
        assertTrue(Screen.waitUntil { router.backstack.lastOrNull()?.controller is SingleLoginController })
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** The unit's rows as the video server lists them now. */
    private fun rows(): List<VideoFile> {
        // Builds a java.lang.reflect.Proxy for an interface whose every method call returns null.
        // The use case gets one as its UnitRepository and one as its UserPreferences.
        fun <T> none(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null })
        // A repository wired to a real HttpClient, so the listing comes from the running server.
        val repository = VideoFileDataRepository(VideoRemoteDataSource(HttpClient(OkHttpClient(), OkHttpClient())))
        val listed = runBlocking {
            VideoRequestUseCase(repository, none(UnitRepository::class.java), none(UserPreferences::class.java))
                .withParams(0L, System.currentTimeMillis() / 1000 + 86_400, unit.id)
                .execute()
        }
        // Fails with a ClassCastException if the use case returned a Left. The files are converted
        // with UTC as the time zone.
        return (listed as Either.Right).r.toVideoFiles(TimeZone.getTimeZone("UTC"))
    }

    /** Opens the delete screen on [rows], ticks them all and confirms their delete in its dialog. */
    private fun deleteAll(rows: List<VideoFile>): VideoFilesFragment {
        val screen = VideoFilesFragment(unit, rows)
        // Idling 300 ms lets the pushed screen inflate its view before it is read.
        router.pushController(RouterTransaction.with(screen))
        Screen.idle(300)

        val list = screen.view!!.findViewById<RecyclerView>(R.id.filesRecycler)
        // One adapter item is expected per row passed in.
        assertEquals(rows.size, list.adapter!!.itemCount)

        // Select-all ticks every row, so deleteSelected covers all of them.
        screen.view!!.findViewById<CheckBox>(R.id.selectAll).performClick()
        screen.view!!.findViewById<android.view.View>(R.id.deleteSelected).performClick()
        Screen.idle(300)
        // The confirmation may be either an androidx or a platform AlertDialog, so both casts are
        // tried for the positive button.
        val dialog = ShadowDialog.getLatestDialog()
        val positive = (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?: (dialog as PlatformAlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        // The positive button must read "delete" before it is pressed.
        assertEquals(activity.getString(R.string.delete), positive.text.toString())
        positive.performClick()
        return screen
    }

    @Test
    fun allSelectedFilesAreDeletedAfterTheConfirmation() {
        val rows = rows()
        assertTrue(rows.isNotEmpty())
        val screen = deleteAll(rows)

        val list = screen.view!!.findViewById<RecyclerView>(R.id.filesRecycler)
        // The list empties, and then the no-data text must be visible.
        assertTrue(Screen.waitUntil { list.adapter!!.itemCount == 0 })
        assertEquals(android.view.View.VISIBLE, screen.view!!.findViewById<android.view.View>(R.id.noDataTextView).visibility)
        // A second listing from the server must come back empty, so the delete reached the server.
        assertTrue(rows().isEmpty())
    }

    @Test
    fun aDeleteTheServerDoesNotAnswerHidesTheProgressAndKeepsTheRows() {
        val rows = rows()
        // The rows were fetched while the server was up; stopping it now makes the delete request
        // fail.
        server.stop()
        val screen = deleteAll(rows)

        val progress = screen.view!!.findViewById<android.view.View>(R.id.deleteFilesProgressBar)
        // The progress bar must be hidden again after the failure, and all rows stay listed.
        assertTrue(Screen.waitUntil { progress.visibility == android.view.View.GONE })
        assertEquals(rows.size, screen.view!!.findViewById<RecyclerView>(R.id.filesRecycler).adapter!!.itemCount)
    }
}
