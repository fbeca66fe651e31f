/*
 * Drives a full-screen VideoView through STOPPED, LOADING and RUNNING. getLinkAndStart fetches a
 * link from the StartStream use case and passes it to startStream unless stopStream ran in the
 * meantime; startStream can also be called directly with a known link. When the player fails, its
 * error listener stops everything and, with a unit and channel and no retry already used, fetches
 * a fresh link; otherwise onError gets a localized message. retried is cleared on a successful
 * prepare, on stop and on a failed request.
 */
package com.jalberix.bravaro.presentation.support.views.streaming

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import app.video.usecase.StartStream
import com.jalberix.bravaro.App
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.fitVideoCenterInside
import com.jalberix.bravaro.presentation.support.invisible
import com.jalberix.bravaro.presentation.support.visible
import online.iotplatform.iotsolution.R

/**
 * The full-screen live video of one camera: asks the video server for the live stream of a unit's
 * channel (or plays a link got before) and shows it, with a spinner while it loads.
 */
class StreamingViewFullScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var startStreamUseCase: StartStream

    // STOPPED when idle, LOADING while the link is fetched or the player prepares, RUNNING once
    // the video plays.
    var state: StreamState = StreamState.STOPPED
        private set
    var streamLink: String? = null
        private set
    // Set while the one new link asked for after a player error is in use.
    private var retried = false

    private val videoView: VideoView
    private val progress: ProgressBar

    init {
        _inflate(R.layout.view_stream_full_screen, true)
        videoView = findViewById(R.id.videoView)
        progress = findViewById(R.id.progress)
        progress.invisible()
        if (!isInEditMode) App.from(context).mainComponent.getStreamingFactory().build().inject(this)
    }

    /**
     * LOADING and RUNNING both count as not stopped.
     */
    fun isStopped(): Boolean = state == StreamState.STOPPED

    fun stopStream() {
        // The error listener goes first, so stopping cannot start the retry below.
        videoView.setOnErrorListener(null)
        videoView.setVideoURI(null)
        videoView.stopPlayback()
        progress.invisible()
        streamLink = null
        state = StreamState.STOPPED
        retried = false
    }

    /**
     * Asks the video server for the live stream of the channel, then plays it. Marked LOADING before
     * the request, so a stopStream() during it drops the link that arrives later.
     */
    fun getLinkAndStart(unitId: Long, channelId: Int, onError: (String) -> Unit) {
        state = StreamState.LOADING
        progress.visible()
        startStreamUseCase.withParams(unitId, channelId).execute { result ->
            result.fold({
                progress.invisible()
                state = StreamState.STOPPED
                // A failed request clears retried, so the next start made by hand may retry once
                // again.
                retried = false
                onError(context.getString(R.string.live_stream_is_not_available))
            }, { link ->
                if (state != StreamState.STOPPED) startStream(link, unitId, channelId, onError)
            })
        }
    }

    /**
     * Plays a link got before. When the player fails and the unit and channel are known, a new link
     * is asked for.
     */
    fun startStream(link: String, unitId: Long?, channelId: Int?, onError: (String) -> Unit) {
        // startStream sets LOADING itself because a direct call can come while the state is
        // STOPPED.
        state = StreamState.LOADING
        progress.visible()
        streamLink = link
        videoView.setVideoURI(Uri.parse(link))
        videoView.setOnPreparedListener {
            videoView.fitVideoCenterInside(it)
            videoView.start()
            progress.invisible()
            state = StreamState.RUNNING
            // A stream that has played resets retried, so a later player failure gets a retry of
            // its own.
            retried = false
        }
        videoView.setOnErrorListener { _, _, _ ->
            val canRetry = !retried
            stopStream()
            if (canRetry && unitId != null && channelId != null) {
                // Set after stopStream and before the new request. If the fresh link also fails in
                // the player, onError is called instead of another retry: the first error retries,
                // and a second error before any playback reports.
                retried = true
                getLinkAndStart(unitId, channelId, onError)
            } else onError(context.getString(R.string.live_stream_is_not_available))
            true
        }
    }

    enum class StreamState {
        RUNNING, STOPPED, LOADING
    }
}
