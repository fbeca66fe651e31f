/*
 * Resumes a suspended track point portion load from an Either result. It yields an empty list on
 * error and the loaded points otherwise.
 */
package app.trackplayer

import app.tracks.TrackPoint

internal class LoadTrackPointPortionContinuation(
    private val cont: kotlin.coroutines.Continuation<List<TrackPoint>>,
    private val resource: util.result.Either<app.errors.Error, List<TrackPoint>>
) {
    fun invokeSuspend() {
        resource.fold(
            EmptyTrackPointPortionHandler(cont),
            TrackPointPortionHandler(cont)
        )
    }
}
