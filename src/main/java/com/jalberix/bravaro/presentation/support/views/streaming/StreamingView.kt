/*
 * Plays a camera's live stream inside a row. play hides the play button, shows the spinner and
 * asks the StartStream use case for a link for the unit and channel. A link that arrives while
 * still loading goes to the VideoView, which starts playing and hides the spinner once it is
 * prepared. A failed request or a player error calls stopStream, which brings the play button
 * back, and passes a localized message to onError. The use case is injected in init through the
 * app's streaming component, except in the layout editor.
 */
package com.jalberix.bravaro.presentation.support.views.streaming

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.video.usecase.StartStream
import com.jalberix.bravaro.App
import com.jalberix.bravaro.databinding.ViewStreamVideoBinding
import com.jalberix.bravaro.presentation.support.fitVideoCenterInside
import online.iotplatform.iotsolution.R
import utils.ViewUtils

/**
 * The live video of one camera in a row of the video hub's Live tab (view_stream_video): the camera's
 * name, its play button and the video, which plays the live stream the video server gives for the
 * unit's channel, with a spinner while it loads.
 */
class StreamingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    lateinit var startStreamUseCase: StartStream

    val binding = ViewStreamVideoBinding.inflate(LayoutInflater.from(context), this, true)

    /** The link playing (or being prepared); null while stopped. */
    var streamLink: String? = null
        private set
    private var loading = false

    init {
        ViewUtils.hide(binding.progressBar)
        if (!isInEditMode) App.from(context).mainComponent.getStreamingFactory().build().inject(this)
    }

    /**
     * Both checks are needed: loading covers the request before any link exists, and streamLink
     * covers the video that is playing.
     */
    fun isStopped(): Boolean = !loading && streamLink == null

    /** Asks the video server for the channel's live stream and plays it in the row. */
    fun play(unitId: Long, channelId: Int, onError: (String) -> Unit) {
        loading = true
        ViewUtils.hide(binding.playButtonOverlay, binding.playButton)
        ViewUtils.show(binding.progressBar)
        startStreamUseCase.withParams(unitId, channelId).execute { result ->
            result.fold({
                stopStream()
                onError(context.getString(R.string.live_stream_is_not_available))
            }, { link ->
                // A stop during the request drops the link that arrives later.
                if (loading) {
                    streamLink = link
                    // The error listener is set before the URI, so a failure while the link is
                    // being opened already stops the row and reports.
                    binding.videoView.setOnErrorListener { _, _, _ ->
                        stopStream()
                        onError(context.getString(R.string.live_stream_is_not_available))
                        true
                    }
                    binding.videoView.setVideoURI(Uri.parse(link))
                    binding.videoView.setOnPreparedListener {
                        binding.videoView.fitVideoCenterInside(it)
                        binding.videoView.start()
                        ViewUtils.hide(binding.progressBar)
                    }
                }
            })
        }
    }

    fun stopStream() {
        loading = false
        // Clearing loading and streamLink makes isStopped true and makes a link still in flight be
        // dropped.
        streamLink = null
        binding.videoView.stopPlayback()
        ViewUtils.hide(binding.progressBar)
        ViewUtils.show(binding.playButtonOverlay, binding.playButton)
    }
}
