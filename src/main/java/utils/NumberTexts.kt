package utils

import android.content.res.Resources
import android.util.TypedValue

/** The count with grouping, e.g. 1234 -> "1,234" (as ViewUtils.formatCount). */
fun Int.formatCount(): String = ViewUtils.formatCount(this)

/** Scaled pixels to pixels at the device's font scale. */
fun spToPx(sp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics)
