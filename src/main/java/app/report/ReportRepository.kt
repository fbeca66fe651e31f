/*
 * Sends the report calls as JSON parameter strings with the current session id, through
 * ReportClient and GeoFenceApiClient over the shared HttpClient. executeReport raises a running
 * flag for the length of the call, and it keeps the result only when the call succeeds.
 * getReportTemplates gathers the templates of every visible resource and drops those not run on
 * units or unit groups. exportResult then fetches the PDF of whatever report the server ran last.
 */
package app.report

import app.geofence3.GeoFenceApi
import app.geofence3.GeoFenceApiClient
import app.remote.http.ClientErrorException
import app.remote.http.HttpClient
import app.remote.http.HttpException
import app.remote.http.ResultUnwrapper
import app.remote.http.ServerException
import app.service.ReportExecutor
import app.service.UserPreferences
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.bravaro.domain.entities.reports.ItemType
import com.jalberix.bravaro.domain.entities.reports.ReportResult
import com.jalberix.bravaro.domain.entities.reports.ReportsSettings
import com.jalberix.bravaro.domain.entities.reports.Template
import java.util.concurrent.atomic.AtomicBoolean
import network.UrlHelper

/**
 * ReportExecutor over the server's report calls: the templates are the "rep" entries of the
 * resources the user sees (core/update_data_flags), a report runs through report/exec_report (after
 * report/cleanup_result) and a unit's report settings come from unit/get_report_settings.
 */
class ReportRepository(
    client: HttpClient,
    private val preferences: UserPreferences,
    private val urlHelper: UrlHelper = UrlHelper()
) : ResultUnwrapper(), ReportExecutor {

    private val reportApi: ReportApi = ReportClient(client)
    private val resourceApi: GeoFenceApi = GeoFenceApiClient(client)

    /**
     * Read by isReportRunning from other threads, hence the atomic; it is true only while
     * exec_report is in flight.
     */
    private val running = AtomicBoolean(false)
    @Volatile
    private var lastResult: ReportResult? = null

    /**
     * A missing session id is sent as an empty string, not as null.
     */
    private fun sid(): String = preferences.getSessionId().orEmpty()

    /** Throws IllegalStateException until a report has been produced. */
    override fun getLastReportResult(): ReportResult =
        lastResult ?: throw IllegalStateException("no report has been run")

    /**
     * Runs the template on the unit (or group) over [startTime, endTime] (seconds). The time zone
     * and coordinate format are the session's settings on the server and are not sent with the
     * call. A report with no tables, attachments or stats gives null.
     */
    override fun executeReport(
        unitId: Long,
        templateId: Long,
        timeZone: String,
        template: Template,
        startTime: Long,
        endTime: Long,
        coordinateFormat: String
    ): ReportResult? {
        val params = JsonObject().apply {
            addProperty("reportResourceId", template.resourceId)
            addProperty("reportTemplateId", templateId)
            addProperty("reportObjectId", unitId)
            addProperty("reportObjectSecId", 0)
            add("interval", JsonObject().apply {
                addProperty("from", startTime)
                addProperty("to", endTime)
                addProperty("flags", 0)
            })
        }
        // Raised before the call and lowered in the finally, so it drops back even when the call
        // throws.
        running.set(true)
        try {
            unwrapOrThrow(reportApi.execReport(urlHelper.getBaseUrl(), params.toString(), sid()))
        } catch (e: HttpException) {
            // ReportClient ends an empty result with the status of a successful response.
            if (e is ServerException || e is ClientErrorException) throw e
            // Only server and client errors reach the caller; any other HttpException ends the run
            // with null ("no data").
            return null
        } finally {
            running.set(false)
        }
        // lastResult changes only here, after a successful call, so a failed or empty run keeps
        // the previous result.
        return ReportResult(unitId, templateId, startTime, endTime).also { lastResult = it }
    }

    /** The report settings of one unit (resourceId is the unit's id). */
    override fun getReportsSettings(resourceId: Long): ReportsSettings? {
        val params = JsonObject().apply { addProperty("itemId", resourceId) }
        val model = unwrapOrThrow(reportApi.getReportSettings(urlHelper.getBaseUrl(), params.toString(), sid()))
        // Only the speed limit is taken from the server's settings model.
        return ReportsSettings(speedLimit = model.speedLimit)
    }

    /** Templates run on units or unit groups, of every resource the user sees, in the server's order. */
    override fun getReportTemplates(): List<Template> {
        val spec = JsonObject().apply {
            addProperty("type", "type")
            addProperty("data", "avl_resource")
            addProperty("flags", RESOURCE_TEMPLATES_FLAGS)
            addProperty("mode", 0)
        }
        val params = JsonObject().apply { add("spec", JsonArray().apply { add(spec) }) }
        // Mode 0 with a single spec asks once for the listed data of every resource, without
        // subscribing to later updates.
        val resources = unwrapOrThrow(resourceApi.updateDataFlags(0, urlHelper.getBaseUrl(), params.toString(), sid()))
        // Templates from all resources are joined in the server's order, and mapNotNull drops each
        // one whose type is neither "avl_unit" nor "avl_unit_group".
        return resources.flatMap { it.reportTemplates.orEmpty() }.mapNotNull { data ->
            val type = when (data.itemType) {
                "avl_unit" -> ItemType.UNITS
                "avl_unit_group" -> ItemType.GROUPS
                else -> null
            }
            type?.let { Template(data.id, it, data.name, data.resourceId) }
        }
    }

    /**
     * Lets the unit lists tell while a run is going on, through SpeedNotificationState.
     */
    override fun isReportRunning(): Boolean = running.get()

    /**
     * The result of the last report run on the server, as a PDF file's bytes; orientation is
     * "portrait" or "landscap", as the orientation picker names them.
     */
    fun exportResult(orientation: String): ByteArray {
        val params = JsonObject().apply {
            addProperty("format", PDF_FORMAT)
            addProperty("pageOrientation", orientation)
        }
        // Works on the server's last report result; run it after a successful executeReport.
        return unwrapOrThrow(reportApi.exportResult(urlHelper.getBaseUrl(), params.toString(), sid()))
    }

    companion object {
        /** Base flag plus the resource's report templates ("rep"). */
        private const val RESOURCE_TEMPLATES_FLAGS = 0x1 or 0x2000
        /** report/export_result format code of a PDF file. */
        private const val PDF_FORMAT = 2
    }
}
