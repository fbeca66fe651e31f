/*
 * Runs a report for one unit and template over a time range. It also exposes the last result, a
 * running flag, the template list and per-resource settings. The declared exceptions reach Java
 * callers through @Throws. executeReport may return null, while getLastReportResult is typed
 * non-null.
 */
package app.service

import app.error.BackendException as ApiException
import com.jalberix.bravaro.domain.entities.reports.ReportResult
import com.jalberix.bravaro.domain.entities.reports.ReportsSettings
import com.jalberix.bravaro.domain.entities.reports.Template
import app.remote.http.ServerException
import java.io.IOException

interface ReportExecutor {
    fun getLastReportResult(): ReportResult

    /**
     * The caller passes the template both as an id and as a Template object, along with Long start
     * and end times and the time zone and coordinate format as strings.
     */
    @Throws(IOException::class, ApiException::class, ServerException::class)
    fun executeReport(
        unitId: Long,
        templateId: Long,
        timeZone: String,
        template: Template,
        startTime: Long,
        endTime: Long,
        coordinateFormat: String
    ): ReportResult?

    fun getReportsSettings(resourceId: Long): ReportsSettings?

    fun getReportTemplates(): List<Template>

    /**
     * A plain Boolean query with no arguments.
     */
    fun isReportRunning(): Boolean
}
