/*
 * Plays a one-time swipe hint on the list's top row. doOnFinish launches in the given scope and
 * finds the row. It animates the row out and back, and the caller's action runs from the second
 * animation's end.
 */
package promo

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The list's swipe promo: the first row (its view with layoutId, or the row itself) slides aside
 * once and back, showing that a row can be swiped off the list; the action given to doOnFinish
 * runs when the slide has ended, or at once when the list shows no row.
 */
class PromoHolder(
    private val scope: CoroutineScope,
    private val recyclerView: RecyclerView,
    @IdRes private val layoutId: Int,
) {
    fun doOnFinish(action: () -> Unit) {
        scope.launch {
            // getChildAt(0) is the first attached child, the top row on screen, and is null when
            // the list has no children.
            val row = recyclerView.getChildAt(0)
            val content = row?.findViewById<View>(layoutId) ?: row
            if (content == null) {
                action()
                return@launch
            }
            // The row moves by a third of its width, so a 900 px row goes to -300 px. The return
            // to 0 starts only in the first animation's end action.
            content.animate().translationX(-content.width / 3f).setDuration(SLIDE_MS).withEndAction {
                content.animate().translationX(0f).setDuration(SLIDE_MS).withEndAction(action).start()
            }.start()
        }
    }

    private companion object {
        const val SLIDE_MS = 400L
    }
}
