/*
 * Presenter contract for report settings: a base presenter with update actions and error display.
 */
package app.reports

import am.BasePresenter
import appupdate.UpdateActions

interface ReportSettingsScreen: BasePresenter<ReportSettingsView>,
    UpdateActions {
    fun showErrorMessage(message: String)
}
