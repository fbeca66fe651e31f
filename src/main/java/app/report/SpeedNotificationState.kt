/*
 * Gives the unit lists a live view of whether the report repository is running a report.
 */
package app.report

import app.service.ReportExecutor

/** Whether a report is being executed now; the unit lists offer no new report meanwhile. */
class SpeedNotificationState(private val reports: ReportExecutor) {
    /**
     * Asked again on each read; nothing is cached.
     */
    val isExecuting: Boolean
        get() = reports.isReportRunning()
}
