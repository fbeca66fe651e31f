/*
 * Looks up the ReportsSettings for the id stored by setReportId and wraps it in a Right, which may
 * hold null.
 */
package app.interactor

import app.service.ReportExecutor
import com.jalberix.bravaro.domain.entities.reports.ReportsSettings
import util.result.UseCase
import util.result.right

class GetReportById(private val reportsRepository: ReportExecutor) : UseCase<ReportsSettings?>() {
    private var reportId: Long? = null

    /**
     * Throws if setReportId has not been called.
     */
    override suspend fun execute() = right(reportsRepository.getReportsSettings(reportId!!))

    fun setReportId(itemId: Long) = apply {
        this.reportId = itemId
    }
}
