/*
 * Builds one round swatch view for each PALETTE colour at construction, tagging each swatch with
 * its colour so setCurrentColor can find it later. A tap goes through pick, which reports to the
 * listener and then rings the swatch. setCurrentColor and selectColor ring a swatch without
 * telling the listener, for example to show a saved colour.
 */
package com.jalberix.bravaro.presentation.geofences.geofencedetails

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.geofence.edit.ColorChangeListener

/**
 * The row of colours a geofence can take. A tap tells the listener the colour before it becomes
 * the current one; the current colour is drawn with a ring.
 */
class ColorSelectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: ColorChangeListener? = null

    /** Null until a colour is set or picked. */
    var currentColor: Int? = null
        private set

    init {
        orientation = HORIZONTAL
        // Swatches are 32dp with 6dp margins; at density 2 that is 64px with 12px on each side.
        val size = (32 * resources.displayMetrics.density).toInt()
        val margin = (6 * resources.displayMetrics.density).toInt()
        PALETTE.forEach { color ->
            addView(View(context).apply {
                tag = color
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(color) }
                setOnClickListener { pick(color) }
            }, LayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) })
        }
    }

    fun setOnColorChangedListener(listener: ColorChangeListener?) {
        this.listener = listener
    }

    fun setCurrentColor(color: Int) {
        currentColor = color
        for (i in 0 until childCount) {
            val swatch = getChildAt(i)
            (swatch.background as GradientDrawable).setStroke(
                if (swatch.tag == color) (3 * resources.displayMetrics.density).toInt() else 0,
                0xFF000000.toInt()
            )
        }
    }

    fun selectColor(color: Int) = setCurrentColor(color)

    private fun pick(color: Int) {
        listener?.onChanged(color)
        setCurrentColor(color)
    }

    companion object {
        /** Blue (the default of a new geofence), red, green, orange, purple, grey. */
        val PALETTE = intArrayOf(
            0xFF0096E6.toInt(), 0xFFE53935.toInt(), 0xFF43A047.toInt(),
            0xFFFB8C00.toInt(), 0xFF8E24AA.toInt(), 0xFF757575.toInt()
        )
    }
}
