/*
 * Shows a short, fading snackbar tinted with a color resource, moved to the top of its parent
 * unless isTop is false; showSnackbarWithDefaults calls showSnackbar with isTop left true.
 */
package app.ui.messages

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import online.iotplatform.iotsolution.R
import utils.getColorCompat

fun showSnackbar(contextView: View, text: String, @ColorRes color: Int = R.color.background_neutral, isTop: Boolean = true) {
    val snackbar = Snackbar.make(contextView, text, Snackbar.LENGTH_SHORT)
    if (isTop) {
        // The kind of layout params depends on the parent that Snackbar finds from contextView;
        // FrameLayout and CoordinatorLayout params get top gravity, and any other kind keeps the
        // default position.
        val params = snackbar.view.layoutParams as? FrameLayout.LayoutParams
        val snackbarLayoutParams = snackbar.view.layoutParams as? CoordinatorLayout.LayoutParams
        if (params != null) {
            params.gravity = Gravity.TOP
            snackbar.view.layoutParams = params
        } else if (snackbarLayoutParams != null) {
            snackbarLayoutParams.gravity = Gravity.TOP
            snackbar.view.layoutParams = snackbarLayoutParams
        }
    }
    snackbar.animationMode = Snackbar.ANIMATION_MODE_FADE
    val context = snackbar.context
    // The color is a resource id, resolved against the snackbar's own context.
    snackbar.setBackgroundTint(context.getColorCompat(color))
    snackbar.show()
}

/** The app's default snackbar: short, at the top, tinted with [color]. */
fun showSnackbarWithDefaults(contextView: View, text: String, @ColorRes color: Int = R.color.background_neutral) =
    showSnackbar(contextView, text, color)
