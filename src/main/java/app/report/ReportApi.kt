package app.report

import app.batch.BatchBuilder
import app.remote.http.ApiResult
import com.google.gson.Gson
import com.jalberix.bravaro.remote.model.reports.ReportSettingsModel

/**
 * Report operations against a Bravaro endpoint; each call takes the session id and a JSON params
 * string, and returns an ApiResult.
 */
interface ReportApi {
    fun registerEndpoints(builder: BatchBuilder, gson: Gson): BatchBuilder
    fun getReportSettings(endpoint: String, paramsJson: String, sid: String): ApiResult<ReportSettingsModel>
    fun execReport(endpoint: String, paramsJson: String, sid: String): ApiResult<Unit>
    fun exportResult(endpoint: String, paramsJson: String, sid: String): ApiResult<ByteArray>
}
