/*
 * Sends report requests as form posts to the endpoint's /bravaro/ajax.html, each carrying an svc
 * name, a params JSON string and the session id, and wraps the outcome in an ApiResult via
 * withTry. A non-successful HTTP status goes to throwForResponse in every request method.
 * execReport posts two requests in order: first cleanup_result with empty params, then
 * exec_report. It succeeds only when the reply holds report data. exportResult returns the raw
 * response body as bytes.
 */
package app.report

import app.batch.BatchBuilder
import app.item.json.JsonFieldReader
import app.remote.http.ApiResult
import app.remote.http.BaseApiService
import app.remote.http.ErrorParser
import app.remote.http.GsonResponseParser
import app.remote.http.HttpClient
import app.unit.remote.parseReportSettings
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.bravaro.remote.model.reports.ReportSettingsModel

class ReportClient(private val client: HttpClient) : BaseApiService(), ReportApi {
    /**
     * Adds cleanup_result with an empty JSON object as params to the supplied batch and returns
     * that same builder, so callers can keep chaining.
     */
    override fun registerEndpoints(builder: BatchBuilder, gson: Gson): BatchBuilder {
        return builder.apply {
            addCall("report/cleanup_result", JsonObject(), GsonResponseParser(gson))
        }
    }

    override fun getReportSettings(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<ReportSettingsModel> = withTry {
        val url = endpoint + "/bravaro/ajax.html"
        val query = HttpClient.QueryBuilder().apply {
            add("svc", "unit/get_report_settings")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response = client.postWithBody(url, query)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        // The block's last expression is the result, so the parsed settings become the ApiResult
        // value.
        parseReportSettings(response)
    }

    override fun execReport(endpoint: String, paramsJson: String, sid: String): ApiResult<Unit> =
        withTry {
            val url = endpoint + "/bravaro/ajax.html"

            // This cleanup request always goes out before exec_report, and its response is not
            // inspected.
            val cleanupQuery = HttpClient.QueryBuilder().apply {
                add("svc", "report/cleanup_result")
                add("params", "{}")
                add("sid", sid)
            }
            client.postWithBody(url, cleanupQuery)

            val query = HttpClient.QueryBuilder().apply {
                add("svc", "report/exec_report")
                add("params", paramsJson)
                add("sid", sid)
            }
            // Report execution and export use the long timeout; settings and cleanup use the
            // default.
            val response = client.postWithBody(url, query, longTimeout = true)

            if (!response.isSuccessful) {
                throwForResponse(response)
            }

            val json = response.body?.let { JsonFieldReader.readJson(it) }
            // A server error object ends the block early with an ApiResult built from that error,
            // before any report fields are read.
            ErrorParser.parseError(json)?.let { return@withTry ApiResult(it) }

            // Data is present if reportResult is an object with at least one non-empty array among
            // tables, attachments, stats and reportLayer. For example,
            // {"reportResult":{"tables":[],"stats":[1]}} counts, but
            // {"reportResult":{"tables":[]}} or a reply without reportResult does not.
            val hasReportData = if (json!!.isJsonObject) {
                val out = json.asJsonObject
                if (out.has("reportResult") && (out.get("reportResult")).isJsonObject) {
                    val result = out.get("reportResult").asJsonObject
                    (result.has("tables") && result.get("tables").asJsonArray.size() > 0) ||
                            (result.has("attachments") && result.get("attachments").asJsonArray.size() > 0) ||
                            (result.has("stats") && result.get("stats").asJsonArray.size() > 0) ||
                            (result.has("reportLayer") && result.get("reportLayer").asJsonArray.size() > 0)
                } else {
                    false
                }
            } else {
                false
            }

            if (hasReportData) {
                return@withTry ApiResult(Unit)
            }

            // An empty report result is treated as a failed request
            throwForResponse(response)
        }

    override fun exportResult(endpoint: String, paramsJson: String, sid: String): ApiResult<ByteArray> =
        withTry {
            val url = endpoint + "/bravaro/ajax.html"
            val query = HttpClient.QueryBuilder().apply {
                add("svc", "report/export_result")
                add("params", paramsJson)
                add("sid", sid)
            }
            val response = client.postWithBody(url, query, longTimeout = true)
            if (!response.isSuccessful) {
                throwForResponse(response)
            }
            // A missing body yields an empty array rather than an error.
            ApiResult(response.body?.bytes() ?: ByteArray(0))
        }
}
