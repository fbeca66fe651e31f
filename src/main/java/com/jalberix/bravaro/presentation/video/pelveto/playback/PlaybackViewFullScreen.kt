/*
 * Shows a stream in full screen: it asks GetVideoUseCase for a link to a unit's channel at a start
 * time, then plays that link in a VideoView while a progress bar covers the loading phase.
 * StreamState tracks the view's phase: getLinkAndStart moves it to LOADING, the prepared callback
 * to RUNNING, and stopStream or a failed request back to STOPPED. Injection happens in init during
 * construction, so the use case is ready before any caller can start a stream. A playback error
 * after the stream started triggers a fresh request from the same start time.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.bravaro.R
import app.di.StreamingComponent
import app.video.usecase.GetVideoUseCase
import com.jalberix.bravaro.App
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.fitVideoCenterInside
import com.jalberix.bravaro.presentation.support.invisible
import com.jalberix.bravaro.presentation.support.visible
import com.jalberix.bravaro.presentation.video.pelveto.playback.PlaybackViewFullScreen.StreamState.LOADING
import com.jalberix.bravaro.presentation.video.pelveto.playback.PlaybackViewFullScreen.StreamState.RUNNING
import com.jalberix.bravaro.presentation.video.pelveto.playback.PlaybackViewFullScreen.StreamState.STOPPED
import javax.inject.Inject

class PlaybackViewFullScreen : ConstraintLayout {

    /**
     * Filled by component.inject in init; as a lateinit property it throws if read before that.
     */
    @Inject
    lateinit var getStreamLinkFromDevice: GetVideoUseCase

    /**
     * Built on first access, which happens in init, from the application's main component.
     */
    val component: StreamingComponent by lazy { App.from(context).mainComponent.getStreamingFactory().build() }

    private lateinit var videoView: VideoView
    private lateinit var progress: ProgressBar

    var state: StreamState = STOPPED
    /**
     * Kept so that a restart after a playback error requests the stream from the same start time.
     */
    private var timeToStart: Long? = null
    var chId: Int? = null
    /**
     * Set only when a link arrives for a stream that was not stopped meanwhile; cleared by
     * stopStream.
     */
    var streamLink: String? = null
        private set

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun stopStream() {
        // The error listener is removed first so that errors raised while tearing down playback no
        // longer reach the handler set in getLinkAndStart.
        videoView.setOnErrorListener(null)
        videoView.setVideoURI(null)
        videoView.stopPlayback()
        toggleProgress(false)
        streamLink = null
        state = STOPPED
    }

    fun isStopped(): Boolean {
        return state == STOPPED
    }

    /**
     * onError receives the failure text or a string-resource message; onStart runs each time
     * playback begins, so it can run again after an automatic restart.
     */
    fun getLinkAndStart(startTime: Long, unitId: Long, channelId: Int, onError: (String) -> Unit, onStart: () -> Unit) {
        this.timeToStart = startTime
        chId = channelId

        state = LOADING
        toggleProgress(true)
        getStreamLinkFromDevice.withParams(unitId, startTime, channelId)
                .execute {
                    it.fold({ failure ->
                        toggleProgress(false)
                        state = STOPPED
                        onError(failure.toString())
                    }, { link ->
                        if (state != STOPPED) {
                            this.streamLink = link
                            videoView.setVideoURI(Uri.parse(streamLink))
                            videoView.setOnPreparedListener {
                                videoView.fitVideoCenterInside(it)

                                videoView.start()
                                toggleProgress(false)
                                state = RUNNING
                                onStart()
                            }
                            // On a playback error after the start the stream is requested again from
                            // the same start time; a stream that fails before it plays is reported.
                            videoView.setOnErrorListener { _, _, _ ->
                                val wasRunning = state == RUNNING
                                // wasRunning is read before this call because stopStream resets
                                // state to STOPPED.
                                stopStream()
                                // timeToStart was assigned at the top of getLinkAndStart, so the
                                // non-null assertion holds here.
                                if (wasRunning) getLinkAndStart(timeToStart!!, unitId, channelId, onError, onStart)
                                else onError(context.getString(R.string.live_stream_is_not_available))
                                true
                            }
                        }
                    })
                }
    }

    /**
     * Runs from the three-argument constructor, which both other constructors delegate to.
     */
    private fun init() {
        _inflate(R.layout.view_playback_full_screen, true)
        videoView = findViewById(R.id.videoView)
        progress = findViewById(R.id.progress)
        component.inject(this)
    }

    internal fun toggleProgress(show: Boolean) {
        if (show) {
            progress.visible()
        } else {
            progress.invisible()
        }
    }

    enum class StreamState {
        RUNNING, STOPPED, LOADING
    }
}
