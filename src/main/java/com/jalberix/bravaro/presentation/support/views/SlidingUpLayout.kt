/*
 * The state setter, setOpenedStatePercent and a changed setMinClosedHeight all go through
 * applyState. applyState requests a layout and, once there is a child and a height, reports the
 * sheet's top offset and state to the MergingChangeListener. onLayout places the child from
 * dragVisible or the state's height, and reports again when the bounds have changed. Touches on
 * the drag view track the finger in dragVisible, and the release picks a state, which clears the
 * drag.
 */
package com.jalberix.bravaro.presentation.support.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import utils.MergingChangeListener
import kotlin.math.abs

/**
 * Panel that slides up over the screen from the bottom: its child's frame runs from the sheet's top edge
 * to the bottom, [minClosedHeight] high when Closed, [openedStatePercent] of the layout's height when
 * Opened and fully when FullyOpened. The drag view moves it; on release it settles in the nearest
 * state that is not unused. The listener is told the sheet's top edge.
 */
open class SlidingUpLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class State { Closed, Opened, FullyOpened }

    private var minClosedHeight = 0
    private var openedStatePercent = 0.5f
    /**
     * States left out of snapping; a release never lands on them, but assigning state directly
     * still can.
     */
    private val unusedStates = mutableSetOf<State>()
    private var listener: MergingChangeListener? = null
    private var header: View? = null
    private var scrollableView: View? = null
    private var dragStartY = 0f
    private var dragStartVisible = 0
    /**
     * Non-null only from the first move until the release; while it is set, it overrides the
     * state's height in onLayout.
     */
    private var dragVisible: Int? = null

    var state: State = State.Closed
        set(value) {
            field = value
            applyState()
        }

    fun setInitialState(state: State) { this.state = state }
    fun setOpenedStatePercent(percent: Float) { openedStatePercent = percent; applyState() }
    fun setMinClosedHeight(height: Int) { if (height != minClosedHeight) { minClosedHeight = height; applyState() } }
    fun setUnusedState(state: State) { unusedStates.add(state) }
    fun setMerginChangeListener(listener: MergingChangeListener?) { this.listener = listener }
    fun setScrollableView(view: View) { scrollableView = view }
    fun setupHeader(view: View) { header = view }
    fun addHeader(view: View) { header = view }

    @SuppressLint("ClickableViewAccessibility")
    fun setDragView(view: View) {
        view.setOnTouchListener { _, event -> onDrag(event) }
    }

    private val panel: View? get() = if (childCount > 0) getChildAt(0) else null

    private fun visibleHeight(state: State): Int = when (state) {
        State.Closed -> minClosedHeight
        State.Opened -> (height * openedStatePercent).toInt()
        State.FullyOpened -> height
    }

    private fun applyState() {
        requestLayout()
        // Before the first layout the height is 0 and no offset can be computed, so only a layout
        // is requested; onLayout then reports when the bounds change.
        if (panel == null || height == 0) return
        listener?.onMerginChanged(height - visibleHeight(state), state)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The panel (the only child) is laid out once, in its place: a full-size layout first would move
        // it twice in each pass, and a listener on its bounds (the track card's) would ask for a pass again.
        val panel = panel ?: return super.onLayout(changed, left, top, right, bottom)
        // The panel keeps its full-height measure, so its content lays out as when fully open; its
        // frame runs from the sheet's top edge to the bottom and the rest stays below the edge.
        val visible = (dragVisible ?: visibleHeight(state)).coerceIn(0, height)
        panel.layout(0, height - visible, width, height)
        if (changed) listener?.onMerginChanged(panel.top, state)
    }

    private fun onDrag(event: MotionEvent): Boolean {
        val panel = panel ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragStartY = event.rawY
                dragStartVisible = panel.height
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger up lowers rawY and makes the sheet taller: start height 300,
                // down at 900, now at 800 gives 400, kept between minClosedHeight and the full
                // height.
                dragVisible = (dragStartVisible - (event.rawY - dragStartY).toInt()).coerceIn(minClosedHeight, height)
                requestLayout()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val visible = dragVisible ?: panel.height
                dragVisible = null
                // Picks the closest state that is not unused, e.g. heights 100, 500 and 1000 with
                // a release at 700 give Opened; if every state is unused, the state stays as it
                // was.
                state = State.entries.filter { it !in unusedStates }
                    .minByOrNull { abs(visibleHeight(it) - visible) } ?: state
            }
        }
        return true
    }
}
