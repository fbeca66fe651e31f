/*
 * Scales a video view to fit inside its parent while keeping the video's aspect ratio.
 */
package com.jalberix.bravaro.presentation.support

import android.media.MediaPlayer
import android.view.View
import android.widget.VideoView

/**
 * Sizes the video view so the whole video fits inside its parent with the video's proportions; the
 * layout centres it. Nothing changes while the size of the video or the parent is not known.
 */
fun VideoView.fitVideoCenterInside(mediaPlayer: MediaPlayer) {
    val parentView = parent as? View ?: return
    val videoWidth = mediaPlayer.videoWidth
    val videoHeight = mediaPlayer.videoHeight
    if (videoWidth <= 0 || videoHeight <= 0 || parentView.width <= 0 || parentView.height <= 0) return
    // The smaller ratio wins so neither side overflows. For example, a 1920×1080 video in a
    // 1080×1920 parent scales by 0.5625 to 1080×607.
    val scale = minOf(parentView.width.toFloat() / videoWidth, parentView.height.toFloat() / videoHeight)
    // Assigning layoutParams, rather than only changing them in place, makes the view request a
    // new layout.
    layoutParams = layoutParams.apply {
        width = (videoWidth * scale).toInt()
        height = (videoHeight * scale).toInt()
    }
}
