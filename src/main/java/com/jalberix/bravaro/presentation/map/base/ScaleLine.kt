/*
 * Draws a scale bar from the camera of the map given to setMap. onDraw reads the camera's latitude
 * and zoom, and scaleFor picks a round distance and its length in pixels. The line and label are
 * then drawn at the bottom-left of the padded area. Before setMap, or when the camera is null,
 * nothing is drawn.
 */
package com.jalberix.bravaro.presentation.map.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.map.MapView2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * The map's scale bar: a line as long as a round distance (1, 2 or 5 times a power of ten metres)
 * at the camera's latitude and zoom, with the distance written above it. The map screen calls
 * invalidate() when the camera moves.
 */
class ScaleLine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var map: MapView2? = null
    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        strokeWidth = 2 * density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 11 * density
    }

    fun setMap(map: MapView2) {
        this.map = map
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val camera = map?.getCameraPosition() ?: return
        val maxWidth = (width - paddingLeft - paddingRight).toFloat().coerceAtLeast(0f)
        val bar = scaleFor(camera.latitude, camera.zoom, density, maxWidth) ?: return
        // The line sits one stroke width above the bottom padding so its thickness is not cut off.
        val y = height - paddingBottom - linePaint.strokeWidth
        val x0 = paddingLeft.toFloat()
        canvas.drawLine(x0, y, x0 + bar.first, y, linePaint)
        // The label's baseline sits two stroke widths above the line.
        canvas.drawText(bar.second, x0, y - linePaint.strokeWidth * 2, textPaint)
    }

    companion object {
        /** Metres one screen pixel spans at zoom 0 on the equator (256 px tiles). */
        private const val EQUATOR_METRES_PER_PIXEL = 156543.03392

        /**
         * Length in pixels and label of the longest round distance that fits in maxWidth pixels,
         * or null when none fits.
         */
        fun scaleFor(latitude: Double, zoom: Float, density: Float, maxWidth: Float): Pair<Float, String>? {
            if (maxWidth <= 0f) return null
            // For example, latitude 0, zoom 10 and density 2 give 156543.03 / 1024 / 2 ≈ 76.4
            // metres per pixel.
            val metresPerPixel = EQUATOR_METRES_PER_PIXEL * cos(Math.toRadians(latitude)) / 2.0.pow(zoom.toDouble()) / density
            // cos is 0 at the poles, which would give a bar with no length.
            if (metresPerPixel <= 0.0) return null
            val maxMetres = metresPerPixel * maxWidth
            val power = 10.0.pow(floor(log10(maxMetres)))
            // For example, 300px at 76.4 m/px is about 22,930 m, so power is 10,000. 50,000 is too
            // long, so 20,000 m is chosen, drawn about 261.7px long and labelled "20 km".
            val metres = listOf(5.0, 2.0, 1.0).map { it * power }.first { it <= maxMetres }
            val label = if (metres >= 1000) "${formatNumber(metres / 1000)} km" else "${formatNumber(metres)} m"
            return (metres / metresPerPixel).toFloat() to label
        }

        private fun formatNumber(value: Double): String =
            if (value >= 1 && value == floor(value)) value.toLong().toString() else value.toString()
    }
}
