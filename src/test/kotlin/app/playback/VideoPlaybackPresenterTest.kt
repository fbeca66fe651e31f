/*
 * Runs VideoPlaybackPresenter.saveVideoPlayback against the StubServer with real HTTP and use
 * cases, while the app services it needs are JDK dynamic proxies. A save is judged three ways: the
 * view's success or error flag, the manual tag the server then lists among the recording's tags,
 * and the analytics event whose parameter value records the outcome. waitFor idles the main looper
 * while it polls, so results posted there reach the view.
 */
package app.playback

import android.os.Looper
import app.interactor.AnalyticsPostEvent
import app.interactor.CurrentUnitProvider
import app.model.SessionSettings
import app.remote.http.HttpClient
import app.service.AnalyticsTracker
import app.service.UnitRepository
import app.service.UserPreferences
import app.video.VideoFileDataRepository
import app.video.VideoRemoteDataSource
import app.video.usecase.AddVideoSettingsUseCase
import app.video.usecase.ItemPositionUseCase
import app.video.usecase.VideoRequestUseCase
import be.EventSubscriber
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.video.VideoFilesTagsDomain
import config.ClientInfo
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import model.UnitModel
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import util.result.Either

/** Saving a cut interval of a camera's recording from the full-screen playback, over the stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideoPlaybackPresenterTest {

    private lateinit var server: StubServer
    private lateinit var repository: VideoFileDataRepository
    private lateinit var presenter: VideoPlaybackPresenter
    private val view = View()
    private val events = mutableListOf<AnalyticsEvent>()

    /**
     * Builds an implementation of the interface in which every call, Object methods included, goes
     * to the handler. logEvent's first argument is stored in events, and the call returns
     * answer(method name). A null answer for a method with a primitive return type makes the proxy
     * throw NullPointerException.
     */
    private fun <T> proxy(type: Class<T>, answer: (String) -> Any?): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            if (method.name == "logEvent") events += args[0] as AnalyticsEvent
            answer(method.name)
        }
    )

    /**
     * Only getSessionId has a value. Every other call answers null.
     */
    private val preferences = proxy(UserPreferences::class.java) {
        if (it == "getSessionId") "0123456789abcdef0123456789abcdef" else null
    }
    /**
     * Every UnitRepository call answers null.
     */
    private val units = proxy(UnitRepository::class.java) { null }

    /**
     * Records which outcome the presenter showed. showUnit is ignored.
     */
    private class View : PlaybackView {
        var success = false
        var error = false
        override fun showUnit(unitModel: UnitModel) {}
        override fun showSuccess() { success = true }
        override fun showError() { error = true }
    }

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        // Two plain OkHttpClients. Requests reach the server through the base URL set in
        // ClientInfo.
        repository = VideoFileDataRepository(VideoRemoteDataSource(HttpClient(OkHttpClient(), OkHttpClient())))
        presenter = VideoPlaybackPresenter(
            CurrentUnitProvider(preferences),
            proxy(SessionSettings::class.java) { null },
            EventSubscriber(),
            ItemPositionUseCase(units),
            AddVideoSettingsUseCase(repository, preferences),
            AnalyticsPostEvent(proxy(AnalyticsTracker::class.java) { null }),
            app.video.usecase.GetUnitParametersUseCase(units),
        )
        // Attached before any test calls the presenter, so its results have a view to land on.
        presenter.attachView(view)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Idles the main looper every 20 ms until done() is true or the deadline passes. A timeout
     * returns silently, and the asserts that follow fail instead.
     */
    private fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
        val until = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The tags of the cabin camera's (channel 2) recording of yesterday's alarm. */
    private fun camera1Tags(): List<VideoFilesTagsDomain> = runBlocking {
        // Asks from time 0 to one day past now, in seconds, so yesterday's recording falls inside
        // the range.
        val files = VideoRequestUseCase(repository, units, preferences)
            .withParams(0L, System.currentTimeMillis() / 1000 + 86_400, 301).execute()
        // the server lists a recording once per tag
        (files as Either.Right).r.filter { it.url.orEmpty().endsWith("/301_1_d0_0731.mp4") }.flatMap { it.tags }
    }

    @Test
    fun aCutIntervalInsideTheRecordingIsSavedAsAManualTagFromItsStart() {
        // The startTime of the recording's first tag anchors the cut, which runs from 10 to 40 s
        // after it.
        val start = camera1Tags().first().startTime!!

        presenter.saveVideoPlayback(301, 2, "panic", (start + 10).toDouble(), (start + 40).toDouble(), 30)
        waitFor { view.success || view.error }

        assertEquals(true, view.success)
        // single fails if the save added no manual tag or more than one.
        val saved = camera1Tags().single { it.manual == 1 }
        assertEquals("panic", saved.type)
        assertEquals(start + 10, saved.eventTime)
        assertEquals(30L, saved.duration)
        waitFor { events.isNotEmpty() }
        // The analytics parameter is "true" for a save that succeeded.
        assertEquals("true", events.single().parameterValue)
    }

    @Test
    fun aCutIntervalOutsideAnyRecordingEndsInTheError() {
        // One hour past now, in seconds, where no recording covers the interval.
        val later = (System.currentTimeMillis() / 1000 + 3600).toDouble()

        presenter.saveVideoPlayback(301, 2, "panic", later, later + 30, 30)
        waitFor { view.success || view.error }

        assertEquals(true, view.error)
        assertFalse(view.success)
        waitFor { events.isNotEmpty() }
        assertEquals("false", events.single().parameterValue)
    }

    @Test
    fun anIntervalWithoutItsEndIsNotSaved() {
        presenter.saveVideoPlayback(301, 2, "panic", 100.0, null, 30)
        // A fixed one-second pause. done never returns true, so this waits out the whole time for
        // any late report.
        waitFor(1_000) { false }

        assertFalse(view.success || view.error)
        assertNull(camera1Tags().firstOrNull { it.manual == 1 })
    }
}
