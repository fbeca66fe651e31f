/*
 * Resumes a caller waiting for unit events with an empty list when the load fails; the error is
 * ignored.
 */
package app.trackplayer

import kotlin.coroutines.resume

internal class EmptyOblaLioHandler(
    private val cont: kotlin.coroutines.Continuation<List<com.jalberix.bravaro.domain.entities.UnitEvent>>
) : (app.errors.Error) -> Unit {
    override fun invoke(it: app.errors.Error) {
        cont.resume(emptyList())
    }
}
