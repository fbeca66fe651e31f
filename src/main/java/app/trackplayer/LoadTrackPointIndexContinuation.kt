/*
 * Resumes a suspended track point index lookup from an Either result: an error yields 0, and
 * success yields the loaded value.
 */
package app.trackplayer

internal class LoadTrackPointIndexContinuation(
    private val cont: kotlin.coroutines.Continuation<Long>,
    private val resource: util.result.Either<app.errors.Error, Long>
) {
    fun invokeSuspend() {
        resource.fold(
            ZeroTrackIndexHandler(cont),
            TrackPointIndexHandler(cont)
        )
    }
}
