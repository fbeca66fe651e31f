/*
 * Success branch of the track point portion load: resumes the waiting caller with the loaded
 * points as they are.
 */
package app.trackplayer

import app.tracks.TrackPoint
import kotlin.coroutines.resume

internal class TrackPointPortionHandler(
    private val cont: kotlin.coroutines.Continuation<List<TrackPoint>>
) : (List<TrackPoint>) -> Unit {
    override fun invoke(trackPointPortion: List<TrackPoint>) {
        cont.resume(trackPointPortion)
    }
}
