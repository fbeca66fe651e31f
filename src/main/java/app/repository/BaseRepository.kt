/*
 * Wraps remote steps so that a failure is logged and then rethrown unchanged, leaving the caller
 * to handle it.
 */
package app.repository

import android.util.Log

/**
 * Base of the repositories that load from the server: [track] runs one remote step and logs a
 * failure under the repository's name before passing it on to the caller.
 */
open class BaseRepository {

    protected fun <T> track(block: () -> T): T =
        try {
            block()
        } catch (e: Exception) {
            // javaClass is the runtime subclass, so the log tag is that repository's name.
            Log.w(javaClass.simpleName, "remote call failed", e)
            throw e
        }
}
