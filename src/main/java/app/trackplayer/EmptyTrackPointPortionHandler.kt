/*
 * On a load error, resumes the waiting caller with an empty track point list and drops the error.
 */
package app.trackplayer

import app.tracks.TrackPoint
import kotlin.coroutines.resume

internal class EmptyTrackPointPortionHandler(
    private val cont: kotlin.coroutines.Continuation<List<TrackPoint>>
) : (app.errors.Error) -> Unit {
    override fun invoke(it: app.errors.Error) {
        cont.resume(emptyList())
    }
}
