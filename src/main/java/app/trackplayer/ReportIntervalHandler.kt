/*
 * Resumes the caller with the report settings' maximum message interval, or with 1800 when that
 * value is null.
 */
package app.trackplayer

import kotlin.coroutines.resume

internal class ReportIntervalHandler(
    private val cont: kotlin.coroutines.Continuation<Int>
) : (com.jalberix.bravaro.domain.entities.reports.ReportsSettings) -> Unit {
    override fun invoke(reportsSettings: com.jalberix.bravaro.domain.entities.reports.ReportsSettings) {
        // 30 * 60 gives 1800, the same 30-minute default that is used when loading fails.
        cont.resume(reportsSettings.maxMessagesInterval ?: (30 * 60))
    }
}
