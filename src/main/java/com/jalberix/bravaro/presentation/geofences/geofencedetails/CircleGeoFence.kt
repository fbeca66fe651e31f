/*
 * Draws a fixed editing circle that does not move with the map. Its centre and radius come from
 * the view's size and padding at every draw. Changing the padding, for example the bottom sheet's
 * height, therefore moves and resizes the circle on the next draw after layout.
 */
package com.jalberix.bravaro.presentation.geofences.geofencedetails

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import kotlin.math.max
import kotlin.math.min

/**
 * The circle drawn over the map while a circle geofence is edited: it stays in the middle of the
 * area above the bottom padding (the editor's sheet), [minPadding] away from its edges. The
 * editor reads its centre and a point on its edge to work out the geofence's centre and radius.
 */
class CircleGeoFence @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Sizes in dp are multiplied by density; for example, 2dp is 6px at density 3.
        strokeWidth = 2 * resources.displayMetrics.density
    }

    /** The least space between the circle and the edges of its area, in pixels. */
    val minPadding: Int = (24 * resources.displayMetrics.density).toInt()

    /**
     * init runs after fill and stroke because it is declared below them. If it were placed above
     * them, setColor would find both paints still null.
     */
    init {
        setColor(Color.BLUE)
    }

    private val areaWidth: Float get() = (width - paddingLeft - paddingRight).toFloat()
    private val areaHeight: Float get() = (height - paddingTop - paddingBottom).toFloat()
    /**
     * For example, a 1080×1200 area at density 3 has minPadding 72, so radius is 540 − 72 = 468.
     * An area that is too small gives 0 instead of a negative radius.
     */
    private val radius: Float get() = max(0f, min(areaWidth, areaHeight) / 2f - minPadding)

    val centerPoint: PointF get() = PointF(paddingLeft + areaWidth / 2f, paddingTop + areaHeight / 2f)

    /** The point of the circle's edge to the right of its centre. */
    val circlePoint: PointF get() = centerPoint.let { PointF(it.x + radius, it.y) }

    /** The outline takes the colour opaque, the inside a quarter of it. */
    fun setColor(color: Int) {
        // Setting the alpha byte to FF makes the outline fully opaque whatever alpha was passed.
        stroke.color = color or 0xFF000000.toInt()
        // Alpha 0x40 is 64 of 255, about a quarter. For example, 0xFFFF0000 fills with 0x40FF0000.
        fill.color = (color and 0x00FFFFFF) or 0x40000000
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val center = centerPoint
        // Fill first, then stroke, so the outline stays on top.
        canvas.drawCircle(center.x, center.y, radius, fill)
        canvas.drawCircle(center.x, center.y, radius, stroke)
    }
}
