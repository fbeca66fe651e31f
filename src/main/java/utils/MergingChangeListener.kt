/*
 * A fun interface, so a lambda can be passed wherever this listener is expected.
 */
package utils

import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout

/** Told the top edge of a SlidingUpLayout's panel and its state after each move. */
fun interface MergingChangeListener {
    fun onMerginChanged(position: Int, state: SlidingUpLayout.State)
}
