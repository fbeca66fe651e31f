/*
 * Gives repositories one shared wrapper for their I/O calls, which runs the block inline with no
 * thread switch or catch.
 */
package wc

/**
 * Base of the repositories that call the server and the local store. The use cases already run
 * their repositories off the main thread, so doIO runs the block where it is called and hands its
 * result (or its exception) to the caller, whose use case turns a failure into its error result.
 */
abstract class BaseRepository {
    protected fun <T> doIO(block: () -> T): T = block()
}
