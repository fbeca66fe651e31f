/*
 * Defines the contract between the notification edit screen and its presenter. The presenter
 * deletes or updates a notification template and loads geofences, then reports each outcome
 * through the view's callbacks.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import com.jalberix.bravaro.presentation.AnalyticsPresenter
import com.jalberix.bravaro.presentation.BaseMvpView
import com.jalberix.bravaro.presentation.notifications.templates.NotificationTemplateModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class NotificationEditContract {

    interface ContractView : BaseMvpView {
        fun notificationDeleted()
        fun notificationUpdated()
        fun onLocalVersionIsLowerThan2204()
        /**
         * Receives geofences and their groups together in one call. Either list may be empty when
         * its load fails.
         */
        fun onGeofencesLoaded(geoFenceDomainEntities: List<GeoFenceDomainEntity>, geoFenceGroups: List<GeoFencesGroup>)
        fun onRestored()
    }

    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {
        fun delete(notificationTemplateModel: NotificationTemplateModel)
        fun update(notificationTemplateModel: NotificationTemplateModel)
        fun loadGeofences()
    }

}
