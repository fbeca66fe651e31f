/*
 * Runs queued suspend tasks from the channel one at a time, in arrival order, until the channel is
 * closed.
 */
package app.trackplayer

internal class MovingStatusLoadingConsumer(
    private val tasks: kotlinx.coroutines.channels.Channel<suspend () -> Unit>
) {
    suspend fun invokeSuspend() {
        val iterator = tasks.iterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            task()
        }
    }
}
