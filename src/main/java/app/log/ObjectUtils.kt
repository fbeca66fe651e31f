/*
 * Runs a callback with a value only when that value is not null.
 */
package app.log

import android.graphics.Rect

private var rects: MutableList<Rect> = ArrayList()

fun <T : Any> ifNotNull(o: T?, f: (T) -> Unit) {
    if (o != null) {
        f(o)
    }
}
