/*
 * Runs the report path against the StubServer with a real session. setUp logs in with an auth
 * hash, stores the session id in UserPreferencesStore over a Room database, and builds
 * ReportRepository on those preferences. Templates are read through TemplatePresenter as the list
 * screen would read them. One template is then run for unit 301, and GenerateReport writes the
 * result to a PDF in the cache directory. A failing run surfaces as BackendException and must
 * still clear the running flag.
 */
package app.report

import android.content.Context
import android.os.Looper
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.error.BackendException
import app.mapper.toTemplate
import app.preferences.UserPreferencesStore
import app.remote.http.HttpClient
import app.reports.TemplateModel
import app.reports.TemplatePresenter
import app.reports.TemplatesView
import app.session.SessionRepository
import app.session2.BravaroRemoteClient
import app.storage.Database
import be.EventFactory
import config.ClientInfo
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore
import report.GenerateReport
import stubserver.StubServer
import usecases.GetTemplatesUseCase
import util.result.Either

/** Report templates of the server stand-in reach the template list, and a report run on one of them gives its PDF file. */
@RunWith(RobolectricTestRunner::class)
class ReportRepositoryTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var db: Database
    private lateinit var http: HttpClient
    private lateinit var sid: String
    private lateinit var repository: ReportRepository

    private class View : TemplatesView {
        var shown: List<TemplateModel>? = null
        override fun showTemplates(items: List<TemplateModel>) { shown = items }
        override fun showEmpty() { shown = emptyList() }
        override fun hideEmpty() {}
    }

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        http = HttpClient(OkHttpClient(), OkHttpClient())
        // useAuthHash returns a wrapper whose value holds the session, and the !! fails setUp if
        // the login gave none.
        sid = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!.sessionId
        // Main-thread queries are allowed because the tests call into storage from the test
        // thread.
        db = Room.databaseBuilder(context, Database::class.java, Database.NAME).allowMainThreadQueries().build()
        val store = PreferenceStore(context)
        val preferences = UserPreferencesStore(
            context, store,
            SessionRepository(store, db.itemDao(), db.notificationDao(), db.monitoringDao(), db.trackDao())
        )
        // The repository is built on these preferences, so the session id is set before any
        // request.
        preferences.setSessionId(sid)
        repository = ReportRepository(http, preferences)
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
    }

    private fun templatesShown(): List<TemplateModel> {
        val view = View()
        // The presenter runs on the real use case. Its result reaches View through the main
        // looper, which the loop below idles.
        val presenter = TemplatePresenter(GetTemplatesUseCase(repository), EventFactory().getSubscriber())
        presenter.attachView(view)
        presenter.loadTemplates()
        val deadline = System.currentTimeMillis() + 5000
        while (view.shown == null) {
            // check throws IllegalStateException with this message once 5 s have passed.
            check(System.currentTimeMillis() < deadline) { "templates did not arrive" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return view.shown!!
    }

    @Test
    fun templatesReachTheListAndARunReportIsExportedAsPdf() {
        val templates = templatesShown()
        // The server's four templates, in the server's order.
        assertEquals(listOf("Trips and stops", "Speeding", "Fuel", "Group trips"), templates.map { it.name })

        val trips = toTemplate(templates.first())
        val now = System.currentTimeMillis() / 1000
        // Runs the first template for unit 301 over the last 24 hours, with timestamps in seconds,
        // in UTC and with degrees as the last argument. The !! fails if no result comes back.
        val result = repository.executeReport(301, trips.id, "UTC", trips, now - 86400, now, "degrees")!!

        assertEquals(301L, result.unitId)
        // The repository keeps the returned result as its last one.
        assertEquals(result, repository.getLastReportResult())
        assertFalse(repository.isReportRunning())
        // Portrait orientation. The Right value is the path of the written file.
        val file = runBlocking { GenerateReport(repository, context.cacheDir).setOrientation("portrait").execute() }
        val pdf = File((file as Either.Right).r).readBytes()
        // Every PDF file begins with the %PDF header.
        assertEquals("%PDF", String(pdf, 0, 4))
    }

    @Test
    fun aTemplateTheResourceDoesNotHaveIsRefusedByTheServer() {
        val trips = toTemplate(templatesShown().first())
        try {
            // Template id 99 is not one the resource holds.
            repository.executeReport(301, 99, "UTC", trips, 0, 3600, "degrees")
            fail("a report ran on a missing template")
        } catch (e: BackendException) {
            // The server's error code 4 is carried on the exception.
            assertEquals(4, e.code)
        }
        // A failed run must not leave the running flag set.
        assertFalse(repository.isReportRunning())
    }

    @Test
    fun theReportSettingsAreThoseOfTheUnitAsked() {
        // Unit 303's settings from the server give a speed limit of 70.
        assertEquals(70, repository.getReportsSettings(303)!!.speedLimit)
    }
}
