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
 * Panel that slides up over the screen from the bottom: its child is shown [minClosedHeight] high
 * when Closed, [openedStatePercent] of the layout's height when Opened and fully when FullyOpened.
 * The drag view moves it; on release it settles in the nearest state that is not unused.
 */
open class SlidingUpLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class State { Closed, Opened, FullyOpened }

    private var minClosedHeight = 0
    private var openedStatePercent = 0.5f
    private val unusedStates = mutableSetOf<State>()
    private var listener: MergingChangeListener? = null
    private var header: View? = null
    private var scrollableView: View? = null
    private var dragStartY = 0f
    private var dragStartTranslation = 0f

    var state: State = State.Closed
        set(value) {
            field = value
            applyState()
        }

    fun setInitialState(state: State) { this.state = state }
    fun setOpenedStatePercent(percent: Float) { openedStatePercent = percent; applyState() }
    fun setMinClosedHeight(height: Int) { minClosedHeight = height; applyState() }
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
        val panel = panel ?: return
        if (height == 0) return
        val visible = visibleHeight(state)
        panel.translationY = (height - visible).toFloat()
        listener?.onMerginChanged(visible, state)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) applyState()
    }

    private fun onDrag(event: MotionEvent): Boolean {
        val panel = panel ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragStartY = event.rawY
                dragStartTranslation = panel.translationY
            }
            MotionEvent.ACTION_MOVE -> {
                val maxTranslation = (height - minClosedHeight).toFloat()
                panel.translationY = (dragStartTranslation + event.rawY - dragStartY).coerceIn(0f, maxTranslation)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val visible = height - panel.translationY
                state = State.entries.filter { it !in unusedStates }
                    .minByOrNull { abs(visibleHeight(it) - visible) } ?: state
            }
        }
        return true
    }
}
