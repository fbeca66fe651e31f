/*
 * Callbacks a presenter uses to drive the report screen: loading and empty states, the chosen item
 * type, template and item, server time, titles, errors, and the final report with its time range
 * and orientation.
 */
package app.reports

import appupdate.BaseMvpView
import com.jalberix.bravaro.domain.entities.ServerTime
import app.reports.ItemType2 as ItemType

interface ItemsPresenterView : BaseMvpView {

    fun showLoading()

    fun hideLoading()

    fun showItemType(itemType: ItemType)

    fun showServerTime(serverTime: ServerTime)

    fun showSelectedItem(item: ItemModel)

    fun showTemplate(template: TemplateModel)

    fun showReport(
        template: TemplateModel?, item: ItemModel?, from: Long?,
        to: Long?, serverTime: ServerTime?, isAutoReport: Boolean,
        format: OrientationPickerDialog.Companion.Orientation?
    )

    fun showTitle(title: String)

    fun showError(message: String)

    fun onTemplatesLoaded()

    fun showEmptyState()

    fun hideEmptyState()
}
