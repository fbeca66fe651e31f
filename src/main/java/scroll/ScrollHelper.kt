/*
 * Plays the swipe hint as a coroutine: after a fixed pause it looks up the row at adapter position
 * 0, suspends through two slides in turn, then calls onFinish. Each slide wraps a view animation
 * in a suspending call. The second slide therefore starts only after the first ends, and
 * cancelling the scope stops the animation and puts the row back.
 */
package scroll

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The swipe promo of a monitoring list: once the rows are laid out, slides the first row's view
 * (the one with rowViewId) aside and back, which shows that rows can be swiped, then reports that
 * it has finished. Runs in the given scope, so it stops with the screen's lifecycle.
 */
class ScrollHelper(
    private val scope: CoroutineScope,
    private val recyclerView: RecyclerView,
    @IdRes private val rowViewId: Int,
) {

    /** Plays the promo and calls onFinish afterwards, also when there is no row to slide. */
    fun onScrollFinished(onFinish: () -> Unit) {
        scope.launch {
            // Lets the list lay out its first rows before one of them is looked up.
            delay(START_DELAY_MS)
            // Null when position 0 has no bound holder, as while the list is empty, or when the
            // row has no view with rowViewId.
            val row = recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(rowViewId)
            if (row != null) {
                // With SHIFT at 0.3, a 1000 px row moves to -300 px.
                slide(row, -row.width * SHIFT)
                slide(row, 0f)
            }
            onFinish()
        }
    }

    /**
     * The end action resumes only while the continuation is active, so a cancelled call is never
     * resumed.
     */
    private suspend fun slide(view: View, translationX: Float) = suspendCancellableCoroutine { cont ->
        val animator = view.animate()
            .translationX(translationX)
            .setDuration(SLIDE_MS)
            .withEndAction { if (cont.isActive) cont.resume(Unit) }
        cont.invokeOnCancellation {
            animator.cancel()
            view.translationX = 0f
        }
    }

    private companion object {
        const val START_DELAY_MS = 500L
        const val SLIDE_MS = 400L
        /** Part of the row's width it slides aside, uncovering the swipe actions behind it. */
        const val SHIFT = 0.3f
    }
}
