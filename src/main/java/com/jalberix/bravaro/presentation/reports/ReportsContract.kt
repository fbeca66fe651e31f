/*
 * MVP contract for the reports screen. Presenter takes the user's template and item choices,
 * fetches server time, and runs a report over an interval with a page orientation. ContractView
 * receives selections, times, progress, results and failures. onRestored rebuilds the whole screen
 * in one call.
 */
package com.jalberix.bravaro.presentation.reports

import app.reports.ItemModel
import app.reports.ItemType2 as ItemType
import app.reports.TemplateModel
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.presentation.AnalyticsPresenter
import com.jalberix.bravaro.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class ReportsContract {

    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {
        fun checkReport()

        fun setSelectedTemplate(template: TemplateModel)

        fun showReport(filePath: String)

        fun selectRelevantTemplateAndItem(unitId: Long?, groupId: Long?, isRestored: Boolean)

        /**
         * intervalFrom and intervalTo are plain Longs here, while the restored values in
         * onRestored may be null.
         */
        fun executeReport(
            itemId: Long,
            itemResourceId: Long?,
            name: String,
            template: TemplateModel,
            intervalFrom: Long,
            intervalTo: Long,
            serverTime: ServerTime,
            timePreset: String = "",
            pageOrientation: String
        )

        fun reselectItem(currentTemplate: TemplateModel, selectedItem: ItemModel)

        /**
         * isRestored defaults to false, so callers that are not restoring can omit it.
         */
        fun getServerTime(unitId: Long?, groupId: Long?, isRestored: Boolean = false)
    }

    interface ContractView : BaseMvpView {
        fun selectTemplate(template: TemplateModel)

        fun selectItem(itemModel: ItemModel)

        fun showReport(filePath: String)

        fun loading()

        fun showNoItem(itemType: ItemType?)

        fun setFromTime(time: Long, isUseTime: Boolean)

        fun setToTime(time: Long, isUseTime: Boolean)

        fun showProgress()

        fun hideProgress()

        fun resetButtons()

        fun showNoData()

        fun showAccessDeniedFailure()

        fun setServerTime(time: ServerTime)

        /**
         * The orientation is passed back together with the template, item and interval, so the
         * dialog selection survives restoration.
         */
        fun onRestored(
            currentTemplate: TemplateModel,
            currentItem: ItemModel,
            intervalFrom: Long?,
            intervalTo: Long?,
            serverTime: ServerTime,
            isLoading: Boolean,
            orientation: OrientationDialogController.Companion.Orientation
        )
    }
}
