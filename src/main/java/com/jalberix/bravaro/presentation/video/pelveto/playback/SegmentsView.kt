/*
 * Maps each timeline segment's start and end to x pixels with one scale, the width divided by the
 * time range, and fills a full-height bar in the primary colour. setSegments replaces the range
 * and the list and redraws.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.jalberix.bravaro.domain.entities.TimelineSegmentDomain
import online.iotplatform.iotsolution.R

/**
 * Draws the recorded stretches of a camera timeline as bars over the width of the view, the view's
 * width standing for the time from startTime to endTime (seconds).
 */
class SegmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.colorPrimary)
        style = Paint.Style.FILL
    }
    private var startTime = 0L
    private var endTime = 0L
    private var segments: List<TimelineSegmentDomain> = emptyList()

    fun setSegments(startTime: Long, endTime: Long, segments: List<TimelineSegmentDomain>) {
        this.startTime = startTime
        this.endTime = endTime
        this.segments = segments
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val length = endTime - startTime
        // An empty or reversed range draws nothing, which also avoids a division by zero.
        if (length <= 0) return
        val scale = width.toFloat() / length
        for (segment in segments) {
            // Segments are clipped to the shown range.
            val from = (segment.startTime.coerceIn(startTime, endTime) - startTime) * scale
            val to = (segment.endTime.coerceIn(startTime, endTime) - startTime) * scale
            // A segment wholly outside the range is clipped to zero width and skipped.
            if (to > from) canvas.drawRect(from, 0f, to, height.toFloat(), paint)
        }
    }
}
