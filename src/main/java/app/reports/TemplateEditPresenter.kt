/*
 * Presenter contract for editing a report template, bound to an ItemsPresenterView and also
 * carrying UpdateActions; it covers details, report parameters, server time, errors, the
 * no-template case and progress.
 */
package app.reports

import appupdate.UpdateActions
import com.jalberix.bravaro.domain.entities.ServerTime
import am.BasePresenter

interface TemplateEditPresenter : BasePresenter<ItemsPresenterView>, UpdateActions {

    fun showReportParams(
        resourceId: Long, templateId: Long?, itemName: String, template: TemplateModel,
        startTime: Long, endTime: Long, serverTime: ServerTime, dateFormat: String,
        timeFormat: String
    )

    fun showTemplateDetails(item: TemplateModel)

    fun showNoTemplates()

    fun showTemplateError(message: String)

    fun openTemplate(item: TemplateModel, report: ItemModel)

    /**
     * parseDate defaults to false, so callers may pass only the two times.
     */
    fun getServerTime(startTime: Long?, endTime: Long?, parseDate: Boolean = false)

    fun setProgressVisible(visible: Boolean)
}
