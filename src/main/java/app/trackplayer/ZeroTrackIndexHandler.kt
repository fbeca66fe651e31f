/*
 * Error branch of the index load: ignores the error and resumes the caller with 0.
 */
package app.trackplayer

import kotlin.coroutines.resume

internal class ZeroTrackIndexHandler(
    private val cont: kotlin.coroutines.Continuation<Long>
) : (app.errors.Error) -> Unit {
    override fun invoke(it: app.errors.Error) {
        cont.resume(0L)
    }
}
