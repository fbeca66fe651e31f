/*
 * Keeps a window of whole seconds over 0..max and draws it as a band with a bar at each edge.
 * setWindow places it, and moveLeftTo, moveRightTo and moveBy change it. Each of them clamps the
 * new values and then calls changed, which redraws and reports through onWindowChanged.
 * onTouchEvent picks on ACTION_DOWN what the gesture moves, then turns each later x into seconds
 * and calls the matching move method, so touch and code go through the same clamping.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The window of the cut mode over the timeline: the interval from windowStart to windowEnd, in seconds from the
 * timeline start, that a saved file covers. Its edges are dragged by touch, or the whole window when
 * it is touched between them; it always stays inside 0..max and at least MIN_LENGTH seconds long.
 */
class SlidingWindowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val windowPaint = Paint().apply { color = Color.argb(0x66, 0x00, 0x96, 0xE6) }
    private val edgePaint = Paint().apply { color = Color.rgb(0x00, 0x6E, 0xA9) }

    var max = 0
        private set
    var windowStart = 0
        private set
    var windowEnd = 0
        private set

    /** Called with the new start and end of the window after each change. */
    var onWindowChanged: ((windowStart: Int, windowEnd: Int) -> Unit)? = null

    /**
     * This is chosen on ACTION_DOWN and reset on up or cancel. lastX is the x that the last
     * whole-window move was measured from.
     */
    private var touched = Touched.NONE
    private var lastX = 0f

    private enum class Touched { NONE, LEFT, RIGHT, WINDOW }

    /**
     * Sets the range and places the window: it starts at [start] and is [length] seconds long, moved
     * back where it would end after max.
     */
    fun setWindow(max: Int, start: Int, length: Int) {
        this.max = max.coerceAtLeast(0)
        // The length is clamped first so the start range below is never empty. With max 300, start
        // 280 and length 60, the window becomes 240..300. With max 30 it shrinks to 0..30, and
        // with max 0 both edges are 0.
        val size = length.coerceIn(minOf(MIN_LENGTH, this.max), this.max)
        windowStart = start.coerceIn(0, this.max - size)
        windowEnd = windowStart + size
        changed()
    }

    /** Moves the start edge, keeping it at least MIN_LENGTH seconds before the end edge. */
    fun moveLeftTo(value: Int) {
        windowStart = value.coerceIn(0, (windowEnd - MIN_LENGTH).coerceAtLeast(0))
        changed()
    }

    /** Moves the end edge, keeping it at least MIN_LENGTH seconds after the start edge. */
    fun moveRightTo(value: Int) {
        // The lower bound is capped at max, as the one in moveLeftTo is held at 0 or more, so
        // coerceIn never gets a lower bound above its upper one.
        windowEnd = value.coerceIn((windowStart + MIN_LENGTH).coerceAtMost(max), max)
        changed()
    }

    /** Moves the whole window by delta seconds; it stops at either end of the range. */
    fun moveBy(delta: Int) {
        val size = windowEnd - windowStart
        // The length is kept, so a move past either end leaves the window flush against it. With
        // max 300, window 200..260 and delta 100, it ends at 240..300.
        windowStart = (windowStart + delta).coerceIn(0, max - size)
        windowEnd = windowStart + size
        changed()
    }

    private fun changed() {
        invalidate()
        onWindowChanged?.invoke(windowStart, windowEnd)
    }

    /**
     * Both conversions scale between 0..max seconds and 0..width px. Each gives 0 when its divisor
     * is 0, as before layout or with an empty range.
     */
    private fun xOf(value: Int): Float = if (max == 0) 0f else value.toFloat() * width / max

    private fun valueOf(x: Float): Int = if (width == 0) 0 else (x * max / width).roundToInt()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val from = xOf(windowStart)
        val to = xOf(windowEnd)
        canvas.drawRect(from, 0f, to, height.toFloat(), windowPaint)
        canvas.drawRect(from, 0f, from + EDGE_WIDTH_PX, height.toFloat(), edgePaint)
        canvas.drawRect(to - EDGE_WIDTH_PX, 0f, to, height.toFloat(), edgePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val toLeft = abs(event.x - xOf(windowStart))
                val toRight = abs(event.x - xOf(windowEnd))
                touched = when {
                    // The nearer edge is taken when the touch is close to one.
                    minOf(toLeft, toRight) <= TOUCH_SLOP_PX -> if (toLeft <= toRight) Touched.LEFT else Touched.RIGHT
                    event.x > xOf(windowStart) && event.x < xOf(windowEnd) -> Touched.WINDOW
                    else -> Touched.NONE
                }
                lastX = event.x
                // While a part is held, the parent is kept from taking over the gesture. Returning
                // false for a touch outside the window lets the rest of the gesture go elsewhere.
                parent?.requestDisallowInterceptTouchEvent(touched != Touched.NONE)
                return touched != Touched.NONE
            }
            MotionEvent.ACTION_MOVE -> {
                when (touched) {
                    Touched.LEFT -> moveLeftTo(valueOf(event.x))
                    Touched.RIGHT -> moveRightTo(valueOf(event.x))
                    Touched.WINDOW -> {
                        // The delta is in whole seconds, and lastX only moves when the delta is
                        // nonzero, so small steps add up. At 10 px per second, x 100 to 104 gives
                        // 10 - 10 = 0, but going on to 108 gives 11 - 10 = 1.
                        val delta = valueOf(event.x) - valueOf(lastX)
                        if (delta != 0) {
                            moveBy(delta)
                            lastX = event.x
                        }
                    }
                    Touched.NONE -> return false
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val wasTouched = touched != Touched.NONE
                touched = Touched.NONE
                return wasTouched
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        /** The shortest interval that can be saved, in seconds. */
        const val MIN_LENGTH = 1
        private const val EDGE_WIDTH_PX = 6f
        private const val TOUCH_SLOP_PX = 32f
    }
}
