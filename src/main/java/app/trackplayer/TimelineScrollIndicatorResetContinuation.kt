/*
 * Hides the right timeline scroll indicator with an atomic update of the view model's state flow.
 */
package app.trackplayer

import kotlinx.coroutines.flow.update

internal class TimelineScrollIndicatorResetContinuation(
    private val viewModel: TrackPlayerViewModel
) {
    fun invokeSuspend() {
        viewModel._state.update {
            it.copy(rightScrollIndicatorVisible = false)
        }
    }
}
