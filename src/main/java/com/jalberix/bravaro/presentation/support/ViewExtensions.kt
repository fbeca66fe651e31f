/*
 * Collects small extensions the presentation screens use to inflate layouts, show and hide views,
 * convert dp, read resources, format numbers, watch text and smooth-scroll RecyclerViews. Each
 * wraps a single platform or AndroidX call, except smoothSnapToPosition, which adds a centring
 * snap mode.
 */
package com.jalberix.bravaro.presentation.support

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import java.text.NumberFormat

// View helpers of the presentation screens (the utils package holds the same rules for the others).

fun ViewGroup._inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

/**
 * Inflates the same way as _inflate; with attachToRoot false, the parent only supplies layout
 * params and the caller adds the returned view.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View = _inflate(layout, attachToRoot)

fun View.visible() { visibility = View.VISIBLE }
fun View.gone() { visibility = View.GONE }
fun View.invisible() { visibility = View.INVISIBLE }

/** Shows the view when [visible] is true, else removes it from the layout. */
fun View.setVisible(visible: Boolean) { visibility = if (visible) View.VISIBLE else View.GONE }

/**
 * Uses the system display density rather than a context's. For example, 16dp at density 2.75
 * rounds to 44px.
 */
fun Float.dpToPx(): Int = Math.round(this * Resources.getSystem().displayMetrics.density)
fun Int.dpToPx(): Int = toFloat().dpToPx()

fun getColor(context: Context, @ColorRes id: Int): Int = androidx.core.content.ContextCompat.getColor(context, id)
fun getDimenPx(context: Context, @DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)

/**
 * Groups digits by the default locale; for example, 1234567 becomes "1,234,567" in an English
 * locale.
 */
fun Int.toStringWithLocale(): String = NumberFormat.getInstance().format(this)

/** Width of the screen in pixels. */
val View.screenWidth: Int
    get() {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

/**
 * Outside an Activity context the cast gives null, which is passed on to hideKeyboard.
 */
fun Context.hideSoftKeyboard() = utils.ViewUtils.hideKeyboard(this as? android.app.Activity)

fun TextView.onTextChanged(onChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        // Runs on every change with the full new text; null text is passed as an empty string.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = onChanged(s?.toString().orEmpty())
        override fun afterTextChanged(s: Editable?) = Unit
    })
}

fun TextView.afterTextChanged(onChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        // Runs after the edit has been applied to the Editable, with its full text.
        override fun afterTextChanged(s: Editable?) = onChanged(s?.toString().orEmpty())
    })
}

/** Snap of [smoothSnapToPosition] that puts the item in the middle of the list. */
const val SNAP_TO_CENTER = 2

/**
 * Scrolls smoothly until the item at [position] sits at the start of the list ([snapMode]
 * LinearSmoothScroller.SNAP_TO_START), its end (SNAP_TO_END), anywhere in view (SNAP_TO_ANY) or in
 * the middle ([SNAP_TO_CENTER]).
 */
fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
    // Negative positions are ignored rather than passed to the scroller.
    if (position < 0) return
    val scroller = object : LinearSmoothScroller(context) {
        // In centre mode the base preference is START, but calculateDtToFit below overrides the
        // result.
        override fun getVerticalSnapPreference(): Int = if (snapMode == SNAP_TO_CENTER) SNAP_TO_START else snapMode
        override fun getHorizontalSnapPreference(): Int = if (snapMode == SNAP_TO_CENTER) SNAP_TO_START else snapMode

        // For example, a box of 0–1000 and an item at 100–300 have centres 500 and 200, so the
        // item moves 300px.
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
            if (snapMode == SNAP_TO_CENTER) (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
            else super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
    }
    scroller.targetPosition = position
    // Without a layout manager nothing scrolls.
    layoutManager?.startSmoothScroll(scroller)
}
