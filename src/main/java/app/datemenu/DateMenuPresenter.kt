/*
 * Contract for the date menu presenter, tied to DateMenuView through BasePresenter. It covers
 * loading and reloading data, tab and detail navigation, dialogs with a title, message and button
 * text, opening links, saving state and finishing.
 */
package app.datemenu

import am.BasePresenter

interface DateMenuPresenter : BasePresenter<DateMenuView> {
    fun loadDates()
    fun loadMessages()
    fun openTab(tabNumber: Int)
    fun cancel()
    fun clearDates()
    fun refreshData()
    fun retry()
    fun reloadPage()
    fun saveState()

    fun showErrorDialog(title: String, message: String, buttonText: String)
    fun showWarningDialog(title: String, message: String, buttonText: String)
    fun showInfoDialog(title: String, message: String, buttonText: String)

    fun openReport(url: String)
    fun openUrl(url: String)

    fun openDetails(position: Int)

    fun openSettings()

    fun finish()
}
