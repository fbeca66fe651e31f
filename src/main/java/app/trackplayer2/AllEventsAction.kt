/*
 * Runs the all-events callback, then the collapse callback, per click.
 */
package app.trackplayer2

class AllEventsAction(
    private val onAllEvents: () -> Unit,
    private val onCollapse: () -> Unit
) {

    fun runCallbacks() {
        onAllEvents()
        onCollapse()
    }

}
