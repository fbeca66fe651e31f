package app.trackplayer

import kotlin.coroutines.resume

/**
 * Resumes with the default interval of 30 minutes when loading the report settings fails.
 */
internal class DefaultIntervalHandler(
    private val cont: kotlin.coroutines.Continuation<Int>
) : (app.errors.Error) -> Unit {
    override fun invoke(it: app.errors.Error) {
        // The error itself is ignored; 30 * 60 gives 1800, the same fallback ReportIntervalHandler
        // uses.
        cont.resume(30 * 60)
    }
}
