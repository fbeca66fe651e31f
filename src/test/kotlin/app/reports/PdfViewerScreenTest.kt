/*
 * Runs a report end to end against a local StubServer, then checks the PDF viewer screen and its
 * share action. setUp points ClientInfo at the server, starts MainActivity and logs in through the
 * remote client. It then stores that session in an in-memory Room database so ReportRepository
 * runs its calls under it. The test fetches a template, executes it, lets GenerateReport export
 * the PDF into the cache's reports folder, opens the file through the app navigator and inspects
 * the resulting send intent.
 */
package app.reports

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.room.Room
import app.login.singlelogin.SingleLoginController
import app.preferences.UserPreferencesStore
import app.remote.http.HttpClient
import app.report.ReportRepository
import app.session.SessionRepository
import app.session2.BravaroRemoteClient
import app.session2.toSessionData
import app.storage.Database
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.github.barteksc.pdfviewer.PDFView
import com.jalberix.bravaro.domain.entities.reports.Template
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import java.io.File
import kotlinx.coroutines.runBlocking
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore
import report.GenerateReport
import start.Screen
import stubserver.StubServer
import util.result.Either

/**
 * A report run on the server stand-in, exported as PDF into the app's report folder, shown in the
 * report viewer and shared from it.
 */
@RunWith(RobolectricTestRunner::class)
class PdfViewerScreenTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var db: Database
    private lateinit var repository: ReportRepository
    private lateinit var activity: MainActivity
    private lateinit var router: Router

    @Before
    fun setUp() {
        // Port 0 lets the server take a free port. The URL must be in ClientInfo before the
        // activity starts so the app talks to this server.
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
        // Waiting for the login screen ensures the activity's start-up navigation has finished
        // before the test pushes its own screens.
        assertTrue(Screen.waitUntil { top() is SingleLoginController })
        val http = HttpClient(OkHttpClient(), OkHttpClient())
        val login = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!
        db = Room.inMemoryDatabaseBuilder(context, Database::class.java).allowMainThreadQueries().build()
        val store = PreferenceStore(context)
        val session = SessionRepository(store, db.itemDao(), db.notificationDao(), db.monitoringDao(), db.trackDao())
        // The report calls below run under this saved session, built from the login result.
        session.saveSession(login.toSessionData(), emptyList())
        repository = ReportRepository(http, UserPreferencesStore(context, store, session))
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
    }

    private fun top(): Controller? = router.backstack.lastOrNull()?.controller

    @Test
    fun anExportedReportIsShownAndSharedAsItsFile() {
        val trips: Template = repository.getReportTemplates().first { it.name == "Trips and stops" }
        // Times are in seconds, so the report covers the 86400 seconds (one day) before now.
        val now = System.currentTimeMillis() / 1000
        repository.executeReport(301, trips.id, "UTC", trips, now - 86400, now, "degrees")!!
        // GenerateReport's execute is suspending, so runBlocking waits for it. A Left result would
        // fail the cast and the test.
        val path = runBlocking {
            (GenerateReport(repository, File(context.cacheDir, "reports")).execute() as Either.Right).r
        }

        // Opening through the navigator follows the app's own route to the viewer. The toolbar
        // title is expected to be the file name, and the PDF view is expected to show that exact
        // file.
        activity.getAppComponent().getAppNavigator().openFileViewer(path)
        assertTrue(Screen.waitUntil { top() is PdfViewerFragment })
        val viewer = top()!!.view!!
        assertEquals(File(path).name, viewer.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(File(path), viewer.findViewById<PDFView>(R.id.pdfView).file)

        // A chooser is offered only when something can show it
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } }
        )
        viewer.findViewById<ImageButton>(R.id.shareImageButton).performClick()

        // The share button starts a chooser wrapping an ACTION_SEND. Its stream is a content URI
        // whose authority is the package name and whose path is the file name under /reports/.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals(context.packageName, uri.authority)
        assertEquals("/reports/" + File(path).name, uri.path)
    }
}
