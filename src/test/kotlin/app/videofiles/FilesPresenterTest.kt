/*
 * Runs FilesPresenter against the StubServer through the real repository and VideoRequestUseCase,
 * with a View that records what the presenter shows. Loading a unit produces a strip of calendar
 * dates and a list of rows, and selecting a date reloads the rows for that day. The preferences
 * proxy returns a fixed session id and the current server time in UTC, with null for everything
 * else; the unit repository returns null for every call. Results arrive on the main looper, so
 * each check first calls waitFor, which idles the looper until the view holds what the test needs
 * or ten seconds pass.
 */
package app.videofiles

import android.os.Looper
import app.interactor.GetSessionFlag
import app.oblalio.CalendarDate
import app.remote.http.HttpClient
import app.service.UnitRepository
import app.service.UserPreferences
import app.video.VideoFileDataRepository
import app.video.VideoRemoteDataSource
import app.video.usecase.AddVideoSettingsUseCase
import app.video.usecase.VideoRequestUseCase
import kotlinx.coroutines.runBlocking
import appupdate.Navigator
import be.EventSubscriber
import com.jalberix.bravaro.domain.entities.ServerTime
import config.ClientInfo
import java.lang.reflect.Proxy
import java.util.SimpleTimeZone
import model.VideoFile
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The video files tab's presenter over the server stand-in's video server. */
@RunWith(RobolectricTestRunner::class)
class FilesPresenterTest {

    private lateinit var server: StubServer
    private lateinit var presenter: FilesPresenter
    private lateinit var repository: VideoFileDataRepository
    /**
     * JUnit 4 creates a new test instance per test method, so this recorded state never carries
     * over between tests.
     */
    private val view = View()

    /** The session as the app keeps it after login: its id and the server's time (UTC). */
    private val preferences = Proxy.newProxyInstance(
        UserPreferences::class.java.classLoader, arrayOf(UserPreferences::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "getSessionId" -> "0123456789abcdef0123456789abcdef"
            "getServerTime" -> ServerTime(System.currentTimeMillis() / 1000, SimpleTimeZone(0, "UTC"))
            else -> null
        }
    } as UserPreferences

    private val units = Proxy.newProxyInstance(
        UnitRepository::class.java.classLoader, arrayOf(UnitRepository::class.java)
    ) { _, _, _ -> null } as UnitRepository

    private fun unit(id: Long) = start.unitModel(id, "Truck")

    /**
     * Records only what the tests inspect; the other callbacks do nothing.
     */
    private class View : FilesView {
        var dates: List<CalendarDate>? = null
        var files: List<VideoFile>? = null
        var progressHidden = false
        override fun showCalendarDates(dates: List<CalendarDate>) { this.dates = dates }
        override fun showFiles(items: List<VideoFile>) { files = items }
        override fun hideProgress() { progressHidden = true }
        override fun reloadFiles() {}
        override fun filterSelected(isRemove: Boolean) {}
        override fun onRefresh(success: Boolean) {}
    }

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        // Points ClientInfo at this test's server before the presenter's use case makes any
        // request.
        ClientInfo.updateServerUrl(server.baseUrl())
        repository = VideoFileDataRepository(VideoRemoteDataSource(HttpClient(OkHttpClient(), OkHttpClient())))
        presenter = FilesPresenter(
            EventSubscriber(), Navigator(), GetSessionFlag(preferences),
            VideoRequestUseCase(repository, units, preferences)
        )
        // Attached before any load so the presenter has a view to deliver results to.
        presenter.attachView(view)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        // Polls every 20 ms and returns quietly on timeout, so a wait that never ends shows up as
        // a failing assertion afterwards.
        while (!done() && System.currentTimeMillis() < until) {
            // Runs the callbacks posted to the main looper; under Robolectric, results posted
            // there would otherwise never reach the view.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun yesterdaysEventIsListedAsOneRowWithBothCameraFiles() {
        val unit = unit(301)
        presenter.loadFiles(unit)
        waitFor { view.dates != null && view.files != null }

        // the strip starts today and runs back day by day
        val dates = view.dates!!
        // Offset 0 is today, -1 yesterday, and so on.
        assertEquals(listOf(0, -1, -2), dates.take(3).map { it.offset })
        // Adjacent dates differ by 86,400, so these time values are seconds.
        assertEquals(86400L, dates[0].time.time - dates[1].time.time)

        // Clearing first means the next wait can only end on the rows for the newly selected date.
        view.files = null
        presenter.selectCalendarDate(unit, dates[1])
        waitFor { view.files != null }

        // the stand-in recorded an alarm at 07:31 UTC yesterday on cameras 0 and 1
        val row = view.files!!.single()
        assertEquals("alarm", row.notificationType)
        assertEquals(listOf(1, 2), row.files.map { it.channel }.sorted())
        // Removing the remainder modulo 86,400 floors the value to UTC midnight, which is valid
        // because the server time is in UTC. The alarm then sits 7*3600 + 31*60 + 40 = 27,100
        // seconds later.
        val midnight = dates[1].time.time - dates[1].time.time % 86400
        assertEquals(midnight + 7 * 3600 + 31 * 60 + 40, row.utcTime)
        assertTrue(row.files.all { it.url.startsWith(server.baseUrl() + "/v1/files/301/") })
    }

    @Test
    fun aRecordingWithASavedTagStaysOneFileOfItsRow() {
        // Yesterday is built directly, 86,400 seconds before now with offset -1, instead of coming
        // from loadFiles.
        val yesterday = CalendarDate(-1, ServerTime(System.currentTimeMillis() / 1000 - 86400, SimpleTimeZone(0, "UTC")))
        presenter.selectCalendarDate(unit(301), yesterday)
        waitFor { view.files != null }
        // Subtracting 40 takes the recording's start back from its event time.
        val start = view.files!!.single().files.first { it.channel == 2 }.eventTime - 40

        // a manual tag saved on camera 2's recording: the server now lists that recording twice, once per tag
        runBlocking {
            // The fourth argument becomes the saved tag's event time, start + 10. That is 30
            // seconds before the alarm's, which is why the tag is expected as its own, earlier
            // row.
            AddVideoSettingsUseCase(repository, preferences)
                .withParams(301, "alarm", 2, (start + 10).toDouble(), (start + 20).toDouble(), 10)
                .execute()
        }
        view.files = null
        presenter.selectCalendarDate(unit(301), yesterday)
        waitFor { view.files != null }

        // the alarm's row keeps both cameras once; the saved tag, earlier, is a row of its own
        assertEquals(listOf(listOf(1, 2), listOf(2)), view.files!!.map { row -> row.files.map { it.channel }.sorted() })
    }

    @Test
    fun aFailedListingOnlyHidesTheProgress() {
        // Unit 999999 makes the server answer with an error.
        presenter.selectCalendarDate(unit(999999), CalendarDate(0, preferences.getServerTime()))
        waitFor { view.progressHidden }

        assertTrue(view.progressHidden)
        // On failure the presenter only calls hideProgress; showFiles is never called, so files
        // stays null.
        assertNull(view.files)
    }
}
