/*
 * Short forms for converting dp to pixels, bracketing a count and reading a color, each delegating
 * to utils.
 */
package common

import android.content.Context
import androidx.annotation.ColorRes
import utils.ViewUtils

/** The dimension in pixels for this many dp. */
val Float.dp: Int get() = ViewUtils.dpToPx(this)

/** The count as a list header shows it, in brackets: "(12)". */
fun Int.containBrackets(): String = "(${utils.countText(this)})"

fun Context.color(@ColorRes id: Int): Int = ViewUtils.getColor(this, id)
