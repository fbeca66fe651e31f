/*
 * Defines the MVP contract for the notifications screen. The view receives the template-creation
 * access flag, a creation result and a measure value. The presenter persists the selected tab,
 * triggers push checks and creates templates.
 */
package com.jalberix.bravaro.presentation.notifications

import com.jalberix.bravaro.presentation.AnalyticsPresenter
import com.jalberix.bravaro.presentation.BaseMvpView
import com.jalberix.bravaro.presentation.notifications.templates.NotificationTemplateModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface NotificationContract {

    interface ContractView : BaseMvpView {
        /**
         * This may arrive several times, because the presenter re-checks access on every
         * resource-access update.
         */
        fun onNotificationTemplateCreatingAccess(hasAccess: Boolean)
        fun onNotificationTemplateCreated()
        fun onMeasure(measure: Int)
    }

    interface Presenter : AnalyticsPresenter, MvpPresenter<ContractView> {
        fun getNotificationTab(): NotificationTab
        fun setNotificationTab(notificationTab: NotificationTab)
        fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun isLocalVersionLowerThan2204(): Boolean

        /**
         * Creates notification template with param [notificationTemplate].
         */
        fun createNotificationTemplate(notificationTemplate: NotificationTemplateModel)
    }
}
