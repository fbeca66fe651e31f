/*
 * Completes a suspended unit-event load from an Either result. The error branch resumes the caller
 * with an empty list, and the success branch resumes it with the loaded list.
 */
package app.trackplayer

internal class LoadOblaLioContinuation(
    private val cont: kotlin.coroutines.Continuation<List<com.jalberix.bravaro.domain.entities.UnitEvent>>,
    private val resource: util.result.Either<app.errors.Error, List<com.jalberix.bravaro.domain.entities.UnitEvent>>
) {
    fun invokeSuspend() {
        resource.fold(
            EmptyOblaLioHandler(cont),
            OblaLioHandler(cont)
        )
    }
}
