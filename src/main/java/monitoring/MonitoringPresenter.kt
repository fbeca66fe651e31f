/*
 * Presenter contract for the tabbed monitoring screen: loading and saving the tab, panel
 * visibility and the menu.
 */
package monitoring

import am.BasePresenter
import appupdate.UpdateActions

interface MonitoringPresenter : BasePresenter<MonitoringView>, UpdateActions {

    fun loadMonitoringUnits()

    fun setPanelVisible(visible: Boolean)

    fun openMonitoringMenu()

    fun saveTab(tab: Int)
}
