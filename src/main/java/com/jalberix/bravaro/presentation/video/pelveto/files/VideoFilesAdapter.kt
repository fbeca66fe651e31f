/*
 * Shows one row per video file model, each hosting a VideoFilesView whose stream is prepared on
 * bind, opens full screen on a double tap, and forwards stream errors to the caller. As each row's
 * stream reports its duration, the adapter records a (channel, duration) pair and, once every
 * current item has reported, passes the longest to onVideoPrepared. submitList resets both the
 * items and the recorded pairs. A row's stream stops when it leaves the window. ViewHolder offers
 * play, seek, pause and stop for callers that hold the holders.
 */
package com.jalberix.bravaro.presentation.video.pelveto.files

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalberix.bravaro.R
import model.UnitModel
import model.VideoFileModel as VideoFilesModel
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.views.videofiles.VideoFilesView

/**
 * unit supplies camera display names; onStreamError may be called from any row, and
 * onVideoPrepared receives a channel with its duration widened to Long.
 */
class VideoFilesAdapter(
    private val onStreamError: (String) -> Unit,
    val unit: UnitModel,
    private val onFullScreen: (VideoFilesModel) -> Unit,
    private val onVideoPrepared: (Int, Long) -> Unit
) : RecyclerView.Adapter<VideoFilesAdapter.ViewHolder>() {

    /**
     * submitList changes this list in place, and its size is the target that preparedItems must
     * reach before onVideoPrepared fires.
     */
    var items: MutableList<VideoFilesModel> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent._inflate(R.layout.item_video_files_view))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    /**
     * Rebinding every row through notifyDataSetChanged calls prepare again for each stream, so the
     * cleared pairs fill up again from the new list.
     */
    fun submitList(list: List<VideoFilesModel>) {
        items.clear()
        items.addAll(list)
        preparedItems.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // A row that leaves the window has its stream stopped; it only restarts when the row is
        // bound again.
        holder.v.findViewById<VideoFilesView>(R.id.videoFilesView).stopStreamManually()
    }

    /**
     * Holds (channel, duration) pairs; submitList clears it, so only pairs from the current list
     * are counted.
     */
    var preparedItems: MutableList<Pair<Int, Int>> = mutableListOf()

    // Once every stream is prepared, reports the channel with the longest duration
    private fun videoPreparing(channel: Int, duration: Int) {
        preparedItems.removeAll { it.first == channel }
        preparedItems.add(Pair(channel, duration))
        // Prepared streams are counted against the current item count, so the report fires only
        // when the counts match exactly; a repeated callback for one channel replaces its earlier
        // entry.
        if (preparedItems.size == items.size) {
            // With pairs (1, 3000) and (2, 5000), sorting by duration in descending order puts (2,
            // 5000) first, so channel 2 is reported; sortedByDescending is stable, so on equal
            // durations the pair added earlier wins.
            val item = preparedItems.sortedByDescending { it.second }.first()
            onVideoPrepared(item.first, item.second.toLong())
        }
    }

    inner class ViewHolder(var v: View) : RecyclerView.ViewHolder(v) {

        fun bind(videoFilesModel: VideoFilesModel, position: Int) {
            val videoView = v.findViewById<VideoFilesView>(R.id.videoFilesView)
            // Each bind builds a new detector and replaces the touch listener, so a double tap
            // always opens the model bound most recently.
            val gestureDetector = GestureDetector(v.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    onFullScreen(videoFilesModel)
                    return true
                }
            })

            videoView.setOnTouchListener { _, motionEvent -> gestureDetector.onTouchEvent(motionEvent) }
            // Looks for the camera whose id equals the channel; with no match or no settings the
            // name falls back to the cam string, a space and the channel, e.g. channel 3 gives
            // that string followed by " 3".
            val camName = unit.videoSettings?.cameras?.firstOrNull { it.id == videoFilesModel.channel }?.getDisplayName(videoView.context)
                ?: videoView.context.getString(R.string.cam) + " " + videoFilesModel.channel

            videoView.setStreamName(camName)
            // The prepared callback is keyed by the model's channel rather than the row position,
            // so preparing the same channel again replaces its entry.
            v.findViewById<VideoFilesView>(R.id.videoFilesView).prepare(
                streamAlias = videoFilesModel.channel,
                videoUrl = videoFilesModel.url,
                streamErrorCallback = { error -> onStreamError(error) },
                videoPreparedCallback = { duration -> videoPreparing(videoFilesModel.channel, duration) }
            )
        }

        fun play(obj: VideoFilesModel) {
            val videoView = v.findViewById<VideoFilesView>(R.id.videoFilesView)
            videoView.play(obj.channel, obj.url) { error -> onStreamError(error) }
        }

        /**
         * camId takes no part in the seek itself; it is only handed back through onSeekComplete.
         */
        fun seekTo(position: Int, camId: Int, onSeekComplete: (Int) -> Unit) {
            val videoView = v.findViewById<VideoFilesView>(R.id.videoFilesView)
            videoView.seekTo(position) { onSeekComplete(camId) }
        }

        fun pause() {
            v.findViewById<VideoFilesView>(R.id.videoFilesView).pauseStream()
        }

        fun stop() {
            pause()
            // Stopping pauses first and then seeks to position 1, with camId -1 and an empty
            // completion callback.
            seekTo(1, -1) { }
        }
    }
}
