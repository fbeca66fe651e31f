package utils

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.view.WindowCompat
import com.bluelinelabs.conductor.Controller
import java.text.NumberFormat

// View and screen extension helpers; the shared rules live in ViewUtils.

fun View.show() { visibility = View.VISIBLE }
fun View.visible() { visibility = View.VISIBLE }
fun View.hide() { visibility = View.GONE }
fun View.gone() { visibility = View.GONE }
fun View.invisible() { visibility = View.INVISIBLE }
fun View.setVisible() { visibility = View.VISIBLE }
fun View.setInvisible() { visibility = View.INVISIBLE }
fun android.widget.TextView.hasText(): Boolean = !text.isNullOrEmpty()

fun show(vararg views: View?) = ViewUtils.show(*views)
fun hide(vararg views: View?) = ViewUtils.hide(*views)
fun setVisible(visible: Boolean, vararg views: View?) = ViewUtils.setVisible(visible, *views)
fun showIf(visible: Boolean, vararg views: View?) = ViewUtils.setVisible(visible, *views)
fun setVisibilityIf(visible: Boolean, vararg views: View?) = ViewUtils.setVisible(visible, *views)

fun View.fadeIn(duration: Long) = ViewUtils.fadeIn(this, duration)
fun View.fadeOut(duration: Long) = ViewUtils.fadeOut(this, duration)
fun fadeIn(view: View?, duration: Int) = ViewUtils.fadeIn(view, duration.toLong())
fun fadeOut(view: View?, duration: Int) = ViewUtils.fadeOut(view, duration.toLong())

/** The top of the view in screen coordinates. */
fun View.yOnScreen(): Int {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return location[1]
}

/** Click listener that drops clicks coming within [interval] ms of the last one taken. */
fun View.setOnSingleClickListener(interval: Long = 600L, onClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= interval) {
            lastClick = now
            onClick(v)
        }
    }
}

/** Hides the soft keyboard of the activity behind this context. */
fun Context.hideKeyboard() {
    var c: Context? = this
    while (c is android.content.ContextWrapper && c !is Activity) c = c.baseContext
    ViewUtils.hideKeyboard(c as? Activity)
}

fun dpToPx(dp: Float): Int = ViewUtils.dpToPx(dp)
@JvmName("floatDpToPx")
fun Float.dpToPx(): Int = ViewUtils.dpToPx(this)
fun dp(dp: Int): Int = ViewUtils.dpToPx(dp.toFloat())

fun getColor(context: Context, @ColorRes id: Int): Int = ViewUtils.getColor(context, id)
fun Context.getColorCompat(@ColorRes id: Int): Int = ViewUtils.getColor(this, id)
fun Context.getDimenPx(@DimenRes id: Int): Int = ViewUtils.getDimenPx(this, id)
fun Context.dimension(@DimenRes id: Int): Float = resources.getDimension(id)
fun dimenPixelSize(context: Context, @DimenRes id: Int): Int = ViewUtils.getDimenPx(context, id)

fun countText(count: Int): String = ViewUtils.formatCount(count)
fun Int.toLocalizedString(): String = NumberFormat.getInstance().format(this)

fun Controller.getWindowWidth(): Int = activity?.resources?.displayMetrics?.widthPixels ?: 0
fun Controller.setDecorFitsSystemWindowsToTrue() {
    activity?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, true) }
}
fun Controller.setDecorFitsSystemWindowsToFalse() {
    activity?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
}

/** The groups page's name (groups/GroupsFragment) for common.showOnMap: the apps that show the position. */
fun showLocation(activity: Activity?, latitude: Double, longitude: Double, zoom: Int) =
    common.showOnMap(activity, latitude, longitude, zoom)
