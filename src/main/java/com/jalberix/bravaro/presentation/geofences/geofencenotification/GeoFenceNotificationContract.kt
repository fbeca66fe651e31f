/*
 * Declares the view and presenter pair for the geofence notification screen: the presenter creates
 * a notification from a template and tracks the screen, and the view is told whether creation
 * succeeded.
 */
package com.jalberix.bravaro.presentation.geofences.geofencenotification

import com.jalberix.bravaro.presentation.notifications.templates.NotificationTemplateModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class GeoFenceNotificationContract {
    interface ContractView : MvpView {
        fun notificationCreated()
        fun notificationNotCreated()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun createGeoFenceNotification(notificationTemplateModel: NotificationTemplateModel)
        fun trackScreen(isGroup: Boolean)
    }
}
