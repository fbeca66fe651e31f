/*
 * Wraps a VideoView for one recorded file and remembers the loaded channel and URL in chId and
 * videoUrl. load records them, shows the spinner and sets the prepared and error listeners before
 * the URI. prepare holds the file at its start and reports its length. play either resumes the
 * loaded file or loads it and starts it once prepared. A player error or stopStreamManually
 * forgets the channel and URL, so the next play loads the file again.
 */
package com.jalberix.bravaro.presentation.support.views.videofiles

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.jalberix.bravaro.databinding.ViewStreamVideoBinding
import com.jalberix.bravaro.presentation.support.fitVideoCenterInside
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.visible
import online.iotplatform.iotsolution.R

/**
 * One tile of a recorded event: the file of one camera with the camera's name. The file is prepared
 * (loaded and held on its first frame) before it plays, so the tiles of an event can start together.
 */
class VideoFilesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewStreamVideoBinding.inflate(LayoutInflater.from(context), this, true)

    /** The camera channel of the file shown. */
    var chId: Int? = null
        private set
    private var videoUrl: String? = null

    init {
        binding.progressBar.gone()
        binding.playButtonOverlay.gone()
    }

    fun setStreamName(name: String) {
        binding.camNameTextView.text = name
    }

    /**
     * Loads the file and holds it on its start; videoPreparedCallback gets its length in seconds.
     */
    fun prepare(
        streamAlias: Int,
        videoUrl: String,
        streamErrorCallback: (String) -> Unit,
        videoPreparedCallback: (Int) -> Unit
    ) {
        load(streamAlias, videoUrl, streamErrorCallback) { player ->
            binding.videoView.seekTo(1)
            // The duration is in milliseconds and goes through integer division, e.g. 65400 ms
            // reports 65 seconds.
            videoPreparedCallback(player.duration / 1000)
        }
    }

    /** Plays the file; a file that is not loaded yet is loaded first. */
    fun play(channel: Int, url: String, onError: (String) -> Unit) {
        // The same channel and URL as the last load means the file is already in the player, so
        // start is called directly. Anything else, including after an error or a stop, loads the
        // file first.
        if (chId == channel && videoUrl == url) {
            binding.videoView.start()
            binding.playButtonOverlay.gone()
        } else {
            load(channel, url, onError) {
                binding.videoView.start()
                binding.playButtonOverlay.gone()
            }
        }
    }

    /** Moves to position (seconds into the file); onSeekComplete runs once the player is there. */
    fun seekTo(position: Int, onSeekComplete: () -> Unit) {
        // Seconds become milliseconds for the player, e.g. 12 becomes 12000.
        binding.videoView.seekTo(position * 1000)
        onSeekComplete()
    }

    fun isPlaying(): Boolean = binding.videoView.isPlaying

    fun pauseStream() {
        if (binding.videoView.canPause()) binding.videoView.pause()
        binding.playButtonOverlay.visible()
    }

    /** Stops the file and lets its player go, as when the tile leaves the screen. */
    fun stopStreamManually() {
        // The error listener is removed first, so stopping the player cannot reach onError through
        // it.
        binding.videoView.setOnErrorListener(null)
        binding.videoView.stopPlayback()
        binding.progressBar.gone()
        binding.playButtonOverlay.visible()
        chId = null
        videoUrl = null
    }

    private fun load(channel: Int, url: String, onError: (String) -> Unit, onPrepared: (android.media.MediaPlayer) -> Unit) {
        chId = channel
        videoUrl = url
        binding.progressBar.visible()
        binding.videoView.setOnPreparedListener { player ->
            binding.videoView.fitVideoCenterInside(player)
            binding.progressBar.gone()
            onPrepared(player)
        }
        binding.videoView.setOnErrorListener { _, _, _ ->
            chId = null
            videoUrl = null
            binding.progressBar.gone()
            binding.playButtonOverlay.visible()
            onError(context.getString(R.string.video_file_is_not_available))
            true
        }
        binding.videoView.setVideoURI(Uri.parse(url))
    }
}
