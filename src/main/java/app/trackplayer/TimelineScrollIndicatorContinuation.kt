/*
 * Hides the left timeline scroll indicator with an atomic update of the view model's state flow.
 */
package app.trackplayer

import kotlinx.coroutines.flow.update

internal class TimelineScrollIndicatorContinuation(
    private val viewModel: TrackPlayerViewModel
) {
    fun invokeSuspend() {
        viewModel._state.update {
            it.copy(leftScrollIndicatorVisible = false)
        }
    }
}
