/*
 * Covers the use cases behind the video files list. VideoFilesPresenter deletes a selected row
 * together with every camera file in it, AddVideoSettingsUseCase saves a tag, and
 * VideoRequestUseCase reports a server error. list() fetches a unit's recordings through the real
 * repository and the StubServer, rows() maps them to UTC rows, and names() flattens rows to file
 * names. Together they let a test compare what the presenter shows with what the server lists
 * afterwards. Deletion completes on the main looper, which waitFor idles until the view's progress
 * flag turns false.
 */
package app.videofiles

import android.os.Looper
import app.remote.http.HttpClient
import app.service.UnitRepository
import app.service.UserPreferences
import app.video.VideoFileDataRepository
import app.video.VideoRemoteDataSource
import app.video.toVideoFiles
import app.video.usecase.AddVideoSettingsUseCase
import app.video.usecase.VideoFilesUseCase
import app.video.usecase.VideoRequestUseCase
import app.videoFiles.VideoFilesPresenter
import app.videoFiles.VideoFilesView2
import be.EventSubscriber
import config.ClientInfo
import java.lang.reflect.Proxy
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import model.VideoFile
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import util.result.Either

@RunWith(RobolectricTestRunner::class)
class VideoFilesPresenterTest {

    private lateinit var server: StubServer
    private lateinit var repository: VideoFileDataRepository

    /** Only the session id is read by the video use cases. */
    private val preferences = Proxy.newProxyInstance(
        UserPreferences::class.java.classLoader, arrayOf(UserPreferences::class.java)
    ) { _, method, _ -> if (method.name == "getSessionId") "0123456789abcdef0123456789abcdef" else null } as UserPreferences

    private val units = Proxy.newProxyInstance(
        UnitRepository::class.java.classLoader, arrayOf(UnitRepository::class.java)
    ) { _, _, _ -> null } as UnitRepository

    private val unit = start.unitModel(name = "Truck 1")

    /**
     * progress starts null and only becomes false when the presenter hides progress, so waitFor
     * cannot stop before that call.
     */
    private class View : VideoFilesView2 {
        var shown: List<VideoFile>? = null
        var progress: Boolean? = null
        override fun showProgress(show: Boolean) { progress = show }
        override fun showVideoItems(videoItems: List<VideoFile>?) { shown = videoItems }
    }

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        repository = VideoFileDataRepository(VideoRemoteDataSource(HttpClient(OkHttpClient(), OkHttpClient())))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * runBlocking turns the suspending execute into a plain call; the upper bound is one day past
     * now, in seconds.
     */
    private fun list(unitId: Long) = runBlocking {
        VideoRequestUseCase(repository, units, preferences)
            .withParams(0L, System.currentTimeMillis() / 1000 + 86_400, unitId)
            .execute()
    }

    private fun rows(): List<VideoFile> =
        ((list(301) as Either.Right).r).toVideoFiles(TimeZone.getTimeZone("UTC"))

    /**
     * Keeps only the part of each path after the last slash, so rows from separate listings
     * compare by file name alone.
     */
    private fun names(rows: List<VideoFile>) = rows.flatMap { row -> row.files.map { it.path.substringAfterLast('/') } }

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun selectedEventIsDeletedWithAllItsCameraFilesAndTheRestStaysListed() {
        val rows = rows()
        // both cameras recorded the same event: one row holding the two files
        val event = rows.single { row -> row.files.any { it.path.endsWith("/301_0_d0_0731.mp4") } }
        assertEquals(listOf(1, 2), event.files.map { it.channel }.sorted())

        val view = View()
        val presenter = VideoFilesPresenter(EventSubscriber(), VideoFilesUseCase(repository, preferences))
        presenter.attachView(view)
        presenter.loadVideoFiles(unit, rows)
        // Loading hands the given rows to the view at once, without waiting for the network.
        assertEquals(rows, view.shown)

        // Selection is a mutable flag on the row; deleteVideoFiles gets all the rows and is
        // expected to delete only the selected one.
        event.isSelected = true
        presenter.deleteVideoFiles(rows)
        // The progress indicator turning off is the signal that the deletion has finished.
        waitFor { view.progress == false }

        // List minus drops the first element equal to event, leaving the rows that should still be
        // shown.
        assertEquals(rows - event, view.shown)
        val left = names(rows())
        assertTrue(left.none { it == "301_0_d0_0731.mp4" || it == "301_1_d0_0731.mp4" })
        // The names the server still lists must be exactly those of the kept rows, in any order.
        assertEquals(names(rows - event).sorted(), left.sorted())
    }

    @Test
    fun savedTagIsListedOnTheRecordingOfItsChannel() {
        // orEmpty turns a missing url into an empty string, so such entries simply don't match.
        val recording = (list(301) as Either.Right).r
            .single { it.url.orEmpty().endsWith("/301_1_d0_0731.mp4") }.tags.single()
        val start = recording.startTime!!

        runBlocking {
            // Saves a tag on channel 2, which is the recording of the file with index 1, with
            // event time start + 30.
            AddVideoSettingsUseCase(repository, preferences)
                .withParams(301, "alarm", 2, (start + 30).toDouble(), start.toDouble(), 20)
                .execute()
        }

        val tags = (list(301) as Either.Right).r.filter { it.url.orEmpty().endsWith("/301_1_d0_0731.mp4") }.flatMap { it.tags }
        val saved = tags.single { it.manual == 1 }
        assertEquals("alarm", saved.type)
        assertEquals(start + 30, saved.eventTime)
        // The original tag and the saved manual one: the server lists the file once per tag, so
        // tags are collected from every matching entry.
        assertEquals(2, tags.size)
    }

    @Test
    fun serverErrorForAnUnknownUnitEndsTheListingInAnError() {
        var result: Either<*, *>? = null
        // This form of execute hands the result to a callback instead of returning it, so the test
        // polls until the callback has run.
        VideoRequestUseCase(repository, units, preferences)
            .withParams(0L, System.currentTimeMillis() / 1000, 999999L)
            .execute { result = it }
        waitFor { result != null }

        // An unknown unit ends in Either.Left.
        assertTrue(result is Either.Left)
    }
}
