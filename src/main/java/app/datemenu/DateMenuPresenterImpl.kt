package app.datemenu

import appupdate.BasePresenter
import be.EventSubscriber
import navigation.NavigationItem

/**
 * The root screen's presenter while RootPresenter (the full one: menu settings, badges, rate and
 * feedback dialogs, push registration, user messages) cannot join the build: it offers every tab of
 * the navigation bar and leaves the rest to RootPresenter. When RootPresenter joins, the graph hands
 * it out instead and this class goes.
 */
class DateMenuPresenterImpl(subscriber: EventSubscriber) : BasePresenter<DateMenuView>(subscriber), DateMenuPresenter {

    override fun loadDates() {
        runOnView { view -> view.showDates(TABS.map { NavigationItem(it) }) }
    }

    override fun loadMessages() {}
    override fun openTab(tabNumber: Int) {}
    override fun cancel() {}
    override fun clearDates() {}
    override fun refreshData() {}
    override fun retry() {}
    override fun reloadPage() {}
    override fun saveState() {}
    override fun showErrorDialog(title: String, message: String, buttonText: String) {}
    override fun showWarningDialog(title: String, message: String, buttonText: String) {}
    override fun showInfoDialog(title: String, message: String, buttonText: String) {}
    override fun openReport(url: String) {}
    override fun openUrl(url: String) {}
    override fun openDetails(position: Int) {}
    override fun openSettings() {}
    override fun finish() {}

    private companion object {
        /** Tab numbers of the navigation bar, in bar order (see NavigationItem). */
        val TABS = (0..9).toList()
    }
}
