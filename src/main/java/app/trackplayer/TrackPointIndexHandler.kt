/*
 * Success branch of the index load: resumes the caller with the loaded Long value.
 */
package app.trackplayer

import kotlin.coroutines.resume

internal class TrackPointIndexHandler(
    private val cont: kotlin.coroutines.Continuation<Long>
) : (Long) -> Unit {
    override fun invoke(trackPointId: Long) {
        cont.resume(trackPointId)
    }
}
