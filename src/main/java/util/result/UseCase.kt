/*
 * Base class of the use cases. execute(onResult) launches the suspending execute on this
 * instance's IO scope, turns any exception into Error.Exception and hands the result to the
 * callback on the main thread. Subclasses keep their inputs in fields, so an instance runs with
 * whatever was set last.
 */
package util.result

import app.error.Error
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One job of the app: subclasses set their inputs through their own with- and set- calls and give the
 * result in execute() (or run() in the older form). Screens call execute { result -> } and get the
 * result on the main thread.
 */
abstract class UseCase<T> {

    /** Work started by this use case (execute callbacks, fire-and-forget flows). */
    protected val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Calls run by default, so a subclass overrides one of the two. Overriding neither throws, and
     * execute(onResult) reports that as Error.Exception.
     */
    open suspend fun execute(): Either<Error, T> = run()

    protected open suspend fun run(): Either<Error, T> =
        throw UnsupportedOperationException("${javaClass.simpleName} overrides neither execute() nor run()")

    /**
     * Runs the job off the main thread; an exception thrown by it becomes Error.Exception.
     */
    fun execute(onResult: (Either<Error, T>) -> Unit): Job = scope.launch {
        val result: Either<Error, T> = try {
            execute()
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown rather than turned into Error.Exception, so cancel stops
            // the job and no callback runs.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(Error.Exception)
        }
        // Only the callback switches to Main; the work itself stayed on IO.
        withContext(Dispatchers.Main) { onResult(result) }
    }

    /** Same as execute(onResult); callers that only start the job leave onResult out. */
    fun subscribe(onResult: (Either<Error, T>) -> Unit = {}): Job = execute(onResult)
    fun observe(onResult: (Either<Error, T>) -> Unit = {}): Job = execute(onResult)

    /**
     * A flow giving block's value as Right, or Error.Exception as Left when block throws.
     */
    protected fun <R> asFlow(block: suspend () -> R): Flow<Either<Error, R>> =
        flow<Either<Error, R>> { emit(Either.Right(block())) }
            .catch { e ->
                e.printStackTrace()
                // The error is emitted as a value, so collectors get a Left instead of an
                // exception.
                emit(Either.Left(Error.Exception))
            }
            .flowOn(Dispatchers.IO)

    protected fun <R> executeAsync(block: suspend () -> R): Flow<Either<Error, R>> = asFlow(block)

    /** Cancels the work this use case has started. */
    fun cancel() = scope.coroutineContext.cancelChildren()
}
