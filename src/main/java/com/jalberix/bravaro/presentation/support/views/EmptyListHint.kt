/*
 * A TextView whose text is centred and which switches between VISIBLE and GONE, so a hidden hint
 * takes no room in the layout.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** Centered hint shown in place of an empty list. */
class EmptyListHint @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init { gravity = Gravity.CENTER }

    fun show() { visibility = View.VISIBLE }
    fun hide() { visibility = View.GONE }
}
