package monitoring

import am.c_2
import appupdate.UpdateActions

/**
 * Drives tab restoration, the search panel and the remembered tab for the monitoring screen.
 */
interface MonitoringPresenter : c_2<MonitoringView>, UpdateActions {

    fun loadMonitoringUnits()

    fun setPanelVisible(visible: Boolean)

    fun openMonitoringMenu()

    fun saveTab(tab: Int)
}
