/*
 * Small subclasses that each change one behaviour of a platform widget: a pager that can ignore
 * swipes, a frame that sees touches before its children, a check box that can change state without
 * firing its listener, a recycler that reports scroll direction, and an edit text that reports the
 * back key before the keyboard closes. The two remaining classes add nothing to their base views.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/** View pager whose swiping can be turned off ([swipeEnabled]); pages then change only in code. */
class SwipeViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    var swipeEnabled = true

    /**
     * With swipeEnabled false, the pager neither intercepts nor handles touches, so it never
     * starts a drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = swipeEnabled && super.onInterceptTouchEvent(ev)

    @android.annotation.SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = swipeEnabled && super.onTouchEvent(ev)
}

/** Frame that hands every touch to its touch listener first (the map under it still gets it). */
class CatchTouchFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var touchListener: OnTouchListener? = null

    override fun setOnTouchListener(l: OnTouchListener?) {
        // The listener is kept here instead of being passed to the base, so View's own touch
        // handling never calls it; only dispatchTouchEvent does.
        touchListener = l
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Its return value is ignored, so the listener cannot consume the event, and the children
        // still get every touch.
        touchListener?.onTouch(this, ev)
        return super.dispatchTouchEvent(ev)
    }
}

/** Check box whose state can be set without calling its change listener. */
class SilentCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs) {
    private var listener: OnCheckedChangeListener? = null

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
        super.setOnCheckedChangeListener(listener)
    }

    fun setCheckedSilently(checked: Boolean) {
        // Only the base's listener is removed, so the kept copy survives and is put back once
        // isChecked has been set.
        super.setOnCheckedChangeListener(null)
        isChecked = checked
        super.setOnCheckedChangeListener(listener)
    }
}

/** Recycler view of a list that refreshes from the top. */
class PushToUpdateRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /** Told on each scroll of the list and which way it moves (down: toward its top). */
    abstract class OnRvScrollListener {
        abstract fun onScrolled(recyclerView: PushToUpdateRecyclerView)
        open fun onScrollUp() {}
        open fun onScrollDown() {}
    }

    fun setOnRvScrollListener(listener: OnRvScrollListener) {
        // Each call adds one more scroll listener; earlier ones stay registered.
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Negative dy calls onScrollDown and positive dy calls onScrollUp; zero dy calls
                // neither, while onScrolled is called every time.
                if (dy < 0) listener.onScrollDown() else if (dy > 0) listener.onScrollUp()
                listener.onScrolled(this@PushToUpdateRecyclerView)
            }
        })
    }
}

/** Frame of a panel that the user drags away to dismiss. */
class ElasticDragDismissFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

/** Edit text of a number with a unit after it. */
class EditTextWithSuffix @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)

/** Edit text that reports the back key that closes the keyboard. */
class BackPressedEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    interface OnImeBackListener {
        fun onImeBack(editText: BackPressedEditText)
    }

    private var imeBackListener: OnImeBackListener? = null

    fun setOnImeBackListener(listener: OnImeBackListener?) {
        imeBackListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Reporting only the key-up calls the listener once per press; the super result is
        // returned, so the event is not consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            imeBackListener?.onImeBack(this)
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
