/*
 * Implements the monitoring presenter around a stored tab value. It reads the saved tab and tells
 * the view to select it, writes the tab back on each change, sends panel and menu requests to the
 * navigator, and sends screen and event tracking to analytics.
 */
package monitoring

import am.MvpPresenter
import app.interactor.AnalyticsPostEvent
import app.interactor.TrackScreenView
import app.monitoring.AutoFillMonitoringListUseCase
import app.task.SessionCheckTask
import app.task.SessionValueTask
import app.unitcard.configuration.CameFromSource
import appupdate.Navigator
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class MonitoringPresenterImpl constructor(
    private val getMonitoringTab: SessionCheckTask,
    private val setMonitoringTab: SessionValueTask,
    private val appNavigator: Navigator,
    private val analyticsTrackScreen: TrackScreenView,
    private var analyticsPostEvent: AnalyticsPostEvent,
) : MvpPresenter<MonitoringView>(), MonitoringPresenter {


    override fun attachView(view: MonitoringView) {
        super.attachView(view)
    }

    override fun loadMonitoringUnits() {
        // A Left result falls back to tab 0. A Right value selects that tab, first posting the
        // list_groups event for any non-zero tab. Example: stored 1 posts the event, then calls
        // selectTab(1).
        getMonitoringTab.subscribe { result ->
            result.fold(
                fnLeft = {
                    dispatchAction { it.selectTab(0) }
                },
                fnRight = { value: Int ->
                    dispatchAction {
                        if (value != 0) {
                            AutoFillMonitoringListUseCase.trackEvent(analyticsPostEvent, "list_groups")
                        }
                        it.selectTab(value)
                    }
                }
            )
        }
    }


        /**
         * Passes the flag to openAccount as it is; the controller sends true only while tab 0 is
         * selected.
         */
        override fun setPanelVisible(visible: Boolean) {
        appNavigator.openAccount(visible)
    }

    override fun onUpdateLater() {
        analyticsTrackScreen
            .setScreenName("path_unit_list")
            .subscribe { }
    }

    override fun openMonitoringMenu() {
        appNavigator.openAnalytics(CameFromSource.CAME_FROM_MONITORING_MENU)
    }

    override fun logEvent(name: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent(name)).subscribe { }
    }

    override fun saveTab(tab: Int) {
        setMonitoringTab.setValue(tab).subscribe()
    }
}
