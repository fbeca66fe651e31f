package common

import android.content.Context
import androidx.annotation.ColorRes
import utils.ViewUtils

/** The dimension in pixels for this many dp. */
val Float.dp: Int get() = ViewUtils.dpToPx(this)

fun Context.color(@ColorRes id: Int): Int = ViewUtils.getColor(this, id)
