/*
 * Presenter contract for AppUpdateView, taking user events such as refresh, back, item clicks and
 * tab selection, plus UpdateActions.
 */
package appupdate

import am.BasePresenter

interface AppUpdateCallbacks : BasePresenter<AppUpdateView>, UpdateActions {
    fun onRefresh()
    fun onBack()
    fun onSettingsClick()
    fun onItemClick(uid: Int)
    fun onStart()
    fun onCopyRequest()
    fun onTabSelected(position: Int)
}
