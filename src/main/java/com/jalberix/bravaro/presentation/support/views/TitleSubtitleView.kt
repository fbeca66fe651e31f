/*
 * Builds a vertical row of three TextViews in code: the title, a subtitle that is GONE while
 * empty, and a counter left for callers to fill and show. The title comes from android:text in
 * XML, from text or from either setText overload. setSubtitle and the subtitle property keep the
 * subtitle's visibility in step with its text.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** Settings-style row: a title with a subtitle under it (the subtitle is hidden while empty). */
class TitleSubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f) }
    private val subtitleView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        visibility = View.GONE
    }

    /** Counter shown at the end of the row (the number of selected groups). */
    val selectedGeoGroupsCounterTextView = TextView(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(subtitleView)
        addView(selectedGeoGroupsCounterTextView)
        // Only android:text is read from the XML attributes; with no attributes, as for a view
        // built in code, the title stays empty.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, intArrayOf(android.R.attr.text))
            a.getText(0)?.let { t -> titleView.text = t }
            a.recycle()
        }
    }

    var text: CharSequence?
        get() = titleView.text
        /**
         * The JVM name keeps this setter from clashing with the setText(CharSequence?) method
         * below, which would have the same JVM signature.
         */
        @JvmName("setTitleText")
        set(value) { titleView.text = value }

    fun setText(text: CharSequence?) { titleView.text = text }
    fun setText(resId: Int) { titleView.setText(resId) }

    var subtitle: CharSequence?
        get() = subtitleView.text
        @JvmName("setSubtitleText")
        set(value) = setSubtitle(value)

    /** Shows [resId] after the subtitle (e.g. an edit pencil). */
    fun setSubtitleImage(resId: Int) {
        subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0)
    }

    fun setSubtitle(subtitle: CharSequence?) {
        subtitleView.text = subtitle
        subtitleView.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun show() { visibility = View.VISIBLE }
    fun hide() { visibility = View.GONE }
}
