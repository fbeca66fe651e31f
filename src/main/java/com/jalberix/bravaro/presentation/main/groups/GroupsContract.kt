/*
 * Defines the MVP contract between the groups screen and its presenter. The view receives loaded
 * groups, progress state, the web-sync flag, promo prompts and coordinates for navigation apps.
 * The presenter loads data and carries out row and menu actions such as editing, navigating,
 * sharing, reports, copying coordinates and removal from monitoring.
 */
package com.jalberix.bravaro.presentation.main.groups

import com.jalberix.bravaro.presentation.BaseMvpView
import model.SortableItem as GroupModel
import model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class GroupsContract {
    interface ContractView : BaseMvpView {

        fun showProgressBar(show: Boolean)
        fun showNavigationApps(latitude: Double, longitude: Double)

        fun isSyncWithWeb(syncWithWeb: Boolean)
        fun onGroupsLoaded(groupsItems: List<GroupModel>)

        fun showPromoForMonitoringListSwipe()
        fun showPromoForIcons()
    }

    interface Presenter : MvpPresenter<ContractView> {
        /**
         * Shows the progress indicator unless false is passed.
         */
        fun loadGroupsItems(showProgress: Boolean = true)
        fun showUnitEditScreen(unit: UnitModel)
        fun openNavigateApp(latitude: Double?, longitude: Double?)
        fun shareLocation(unitsIds: LongArray)
        /**
         * Queried by group rows to disable the report menu entry while a report is running.
         */
        fun isReportExecuting(): Boolean
        fun navigateToReports(unitId: Long?, groupId: Long?)
        fun stopUpdate()
        fun isSyncWithWeb()
        fun copyCoordinates(coordinates: String)
        /**
         * Called by the adapter after a swipe has already removed the row locally.
         */
        fun deleteFromMonitoringList(groupId: Long)
        fun hidePromoForMonitoringListSwipe()
        fun hidePromoForIcons()
    }
}
