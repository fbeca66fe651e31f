package app.image

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

/**
 * Not thread-safe to initialise; first access must come from one thread at a time.
 */
private val mainHandler: Handler by lazy(LazyThreadSafetyMode.NONE) {
    Handler(Looper.getMainLooper())
}

/**
 * Intrinsic size of this [Drawable], or [Size.Unspecified] if it has no intrinsic size.
 */
private fun Drawable.getDrawableSize(): Size {
    // A negative intrinsic dimension means no intrinsic size, such as a color fill.
    return if (intrinsicWidth < 0 || intrinsicHeight < 0) {
        Size.Unspecified
    } else {
        // A 48x24 drawable gives Size(48f, 24f).
        Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
    }
}
