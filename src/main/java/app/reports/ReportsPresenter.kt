/*
 * Works through the attached ItemsPresenterView with runOnView, and does its network and storage
 * work on Dispatchers.IO inside the base scope. getServerTime fills the form with the first
 * template and the server's day; openTemplate matches the object the tab was opened for.
 * showReportParams runs the report, writes the PDF and posts REPORT_READY. The path is kept in
 * readyReport until a view is attached, and openReport then posts REPORT_SHOWN.
 */
package app.reports

import android.content.Context
import app.mapper.toTemplate
import app.mapper.toTemplateModel
import app.report.ReportRepository
import app.service.UnitRepository
import app.service.UserPreferences
import appupdate.BasePresenter
import appupdate.Navigator
import be.EventObservable
import be.EventSubscriber
import be.EventType
import com.jalberix.bravaro.domain.entities.ServerTime
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import online.iotplatform.iotsolution.R
import report.GenerateReport
import util.result.Either
import app.reports.ItemType2 as ItemType

/**
 * The report settings screen's presenter (ReportSettingsFragment): loads the templates and the
 * server's time, finds the object the tab was opened for, runs the report on the server
 * (report/exec_report), writes its PDF (GenerateReport, report/export_result) and opens it in the
 * viewer. REPORT_READY marks the reports tab when a report is ready; REPORT_SHOWN clears the mark
 * once the viewer opens it.
 */
class ReportsPresenter(
    private val context: Context,
    private val reports: ReportRepository,
    private val units: UnitRepository,
    private val preferences: UserPreferences,
    private val generateReport: GenerateReport,
    private val navigator: Navigator,
    private val events: EventObservable,
    subscriber: EventSubscriber
) : BasePresenter<ItemsPresenterView>(subscriber), TemplateEditPresenter {

    private var templates: List<TemplateModel> = emptyList()

    /** A report made while the screen was away; it opens when the screen is back. */
    private var readyReport: String? = null

    override fun onViewAttached(view: ItemsPresenterView) {
        // A report finished while no view was attached opens as soon as one attaches.
        readyReport?.let { openReport(it) }
    }

    /**
     * Loads the templates and the server's time; the period is [startTime, endTime] (ms), or the
     * server's day so far when not given.
     */
    override fun getServerTime(startTime: Long?, endTime: Long?, parseDate: Boolean) {
        getCoroutineScope().launch {
            runCatching {
                // Templates and server time are fetched together, so a failure of either goes to
                // onFailure and nothing is shown.
                withContext(Dispatchers.IO) { reports.getReportTemplates().map(::toTemplateModel) to preferences.getServerTime() }
            }.onSuccess { (loaded, serverTime) ->
                templates = loaded
                // The templates are still saved (empty) before the empty state is shown, and the
                // form is left untouched.
                if (loaded.isEmpty()) return@onSuccess showNoTemplates()
                // Midnight of the server's day in its own zone: for a server time of 14:30, the
                // default start is 00:00 of that day and the default end is 14:30.
                val dayStart = Calendar.getInstance(serverTime.timeZone).apply {
                    timeInMillis = serverTime.timeInMs
                    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
                }.timeInMillis
                runOnView {
                    it.hideEmptyState()
                    it.showServerTime(serverTime)
                    // The first template is the default and the object starts empty. A given start
                    // or end replaces the server-day default for that end only.
                    it.showReport(loaded.first(), null, startTime ?: dayStart, endTime ?: serverTime.timeInMs, serverTime, false, null)
                    it.onTemplatesLoaded()
                }
            }.onFailure { showTemplateError(it.message.orEmpty()) }
        }
    }

    override fun showNoTemplates() = runOnView { it.showEmptyState() }

    override fun showTemplateError(message: String) = runOnView { it.showError(message) }

    override fun showTemplateDetails(item: TemplateModel) = runOnView {
        it.showTemplate(item)
        it.showItemType(item.itemType)
    }

    /**
     * Finds the object (a unit by id; a group by id or by its units) and shows it, with the first
     * template of its kind when [item] runs on the other kind.
     */
    override fun openTemplate(item: TemplateModel, report: ItemModel) {
        getCoroutineScope().launch {
            val found = runCatching {
                withContext(Dispatchers.IO) {
                    // Opened before getServerTime has finished, the templates are loaded here
                    // first.
                    if (templates.isEmpty()) templates = reports.getReportTemplates().map(::toTemplateModel)
                    if (report.itemType == ItemType.GROUPS) {
                        // A group matches by id or by an equal set of unit ids, so ids [5, 6] find
                        // a group whose units are [6, 5].
                        units.getGroups().firstOrNull { it.id == report.id || it.unitIds.toSet() == report.itemIds?.toSet() }
                            ?.let { ItemModel(it.id, it.name, it.iconUrl, ItemType.GROUPS, it.unitIds) }
                    } else {
                        units.getUnit(report.id).let { ItemModel(it.id, it.name, it.iconUrl, ItemType.UNITS) }
                    }
                }
            }.getOrNull() ?: return@launch
            // The given template is kept when it already runs on the found object's kind;
            // otherwise the first template of that kind is chosen, or null when there is none.
            val template = if (item.itemType == found.itemType) item else templates.firstOrNull { it.itemType == found.itemType }
            runOnView {
                // With no template of the object's kind, nothing changes on screen; a lookup
                // failure above also ends quietly.
                template?.let { t -> if (t != item) showTemplateDetails(t) }
                if (template != null) it.showSelectedItem(found)
            }
        }
    }

    /**
     * Runs [template] on the object [resourceId] over [startTime, endTime] (ms) and opens the PDF;
     * [timeFormat] is the page orientation ("landscap" or "portrait"), [dateFormat] the time preset
     * (none here).
     */
    override fun showReportParams(
        resourceId: Long, templateId: Long?, itemName: String, template: TemplateModel,
        startTime: Long, endTime: Long, serverTime: ServerTime, dateFormat: String, timeFormat: String
    ) {
        // Shown on the calling thread before launching, so the button is disabled at once.
        setProgressVisible(true)
        getCoroutineScope().launch {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    // Periods come in ms and the server takes seconds, so 90000 ms becomes 90. A
                    // null from executeReport skips the PDF step and becomes "no data for the
                    // selected interval".
                    reports.executeReport(resourceId, templateId ?: template.id, serverTime.timeZone.id,
                        toTemplate(template), startTime / 1000, endTime / 1000, dateFormat)
                        ?.let { generateReport.setOrientation(timeFormat).execute() }
                }
            }
            // Hidden before the outcome is handled, on success and failure alike.
            setProgressVisible(false)
            result.onFailure { showTemplateError(it.message.orEmpty()) }.onSuccess { file ->
                when (file) {
                    is Either.Right -> {
                        events.post(EventType.REPORT_READY)
                        // Kept in case no view is attached now; openReport clears it, so the file
                        // opens once.
                        readyReport = file.r
                        if (isViewAttached) openReport(file.r)
                    }
                    is Either.Left -> showTemplateError(context.getString(R.string.no_data))
                    null -> showTemplateError(context.getString(R.string.no_data_for_selected_interval))
                }
            }
        }
    }

    private fun openReport(path: String) {
        // Cleared first, so a later attach does not open the same file again.
        readyReport = null
        navigator.openFileViewer(path)
        events.post(EventType.REPORT_SHOWN)
    }

    override fun setProgressVisible(visible: Boolean) = runOnView { if (visible) it.showLoading() else it.hideLoading() }
}
