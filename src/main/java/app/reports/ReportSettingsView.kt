/*
 * View contract for report settings, which adds a message display that accepts null.
 */
package app.reports

import appupdate.BaseMvpView as BaseView

interface ReportSettingsView: BaseView {
    fun showMessage(message: String?)
}
