/*
 * Runs StreamingViewFullScreen against a StubServer whose URL is set into ClientInfo before the
 * view is built. getLinkAndStart asks the server for a stream link and either plays it in the
 * VideoView or reports an error through its callback. A polling helper idles the main looper until
 * the outcome arrives. The tests check the link, what the VideoView was given, and the stopped
 * state after stopStream or a refusal.
 */
package com.jalberix.bravaro.presentation.support.views.streaming

import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.VideoView
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class StreamingViewFullScreenTest {

    private lateinit var server: StubServer
    private lateinit var view: StreamingViewFullScreen

    @Before
    fun setUp() {
        // The server URL is set before the view is created, so every request the view makes goes
        // to this server.
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        view = StreamingViewFullScreen(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each round so posted callbacks run. On
     * timeout it returns quietly and the assertions that follow report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Robolectric's shadow records the URI last set on the VideoView, which shows what playback
     * was started with.
     */
    private fun playing(): String? = shadowOf(view.findViewById<VideoView>(R.id.videoView)).videoURIString

    @Test
    fun liveStreamOfTheCameraIsAskedForAndPlayed() {
        var error: String? = null
        // The callback receives an error message, and is expected not to run when the link is
        // found.
        view.getLinkAndStart(301, 1) { error = it }
        waitFor { view.streamLink != null || error != null }

        assertNull(error)
        // The expected link is built from the server URL and the two arguments, 301 and 1, as
        // "s301_1_live".
        val link = "${ClientInfo.serverUrl}/v1/streams/301/s301_1_live/index.m3u8"
        assertEquals(link, view.streamLink)
        assertEquals(link, playing())
        assertFalse(view.isStopped())

        // Stopping both clears the link and marks the view as stopped.
        view.stopStream()
        assertTrue(view.isStopped())
        assertNull(view.streamLink)
    }

    @Test
    fun streamTheServerRefusesEndsStoppedWithAMessage() {
        var error: String? = null
        // The server does not give a link for this camera, so the callback must receive the
        // message.
        view.getLinkAndStart(999999, 0) { error = it }
        waitFor { error != null }

        // The error is the app's own "live stream is not available" text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.live_stream_is_not_available), error)
        assertTrue(view.isStopped())
        assertNull(view.streamLink)
    }
}
