/*
 * Runs the notification edit screen by turning view requests into domain use-case calls and
 * routing their results back to the attached view. Delete and update convert the template model to
 * its domain form before running their use case. Geofence loading chains two use cases, geofences
 * first and then their groups, so the view gets one combined callback. Every view callback runs
 * inside ifViewAttached, so results that arrive after the view detaches are dropped.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.interactor.AnalyticsPostEvent
import com.jalberix.bravaro.domain.interactor.IsLocalVersionLowerThan2204
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFences
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFencesGroups
import com.jalberix.bravaro.domain.interactor.notifications.DeleteNotificationTemplates
import com.jalberix.bravaro.domain.interactor.notifications.UpdateNotification
import com.jalberix.bravaro.e
import com.jalberix.bravaro.presentation.AppNavigator
import com.jalberix.bravaro.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.bravaro.presentation.notifications.utils.toDomainModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NotificationEditPresenter @Inject constructor(
        private val deleteNotificationTemplates: DeleteNotificationTemplates,
        private val updateNotification: UpdateNotification,
        private val getGeoFences: GetGeoFences,
        private val navigator: AppNavigator,
        private val analyticsPostEvent: AnalyticsPostEvent,
        private val isLocalVersionLowerThan2204: IsLocalVersionLowerThan2204,
        private val getGeoFencesGroups: GetGeoFencesGroups

) : MvpBasePresenter<NotificationEditContract.ContractView>(), NotificationEditContract.Presenter {

    override fun attachView(view: NotificationEditContract.ContractView) {
        super.attachView(view)
        // Checked each time a view attaches, so a re-attached view is told again.
        if (isLocalVersionLowerThan2204.invoke()) {
            view.onLocalVersionIsLowerThan2204()
        }
    }

    override fun postAnalyticsEvent(name: String) {
        // Fires the event with an empty result callback, so the outcome of the post never reaches
        // the view.
        analyticsPostEvent.params(AnalyticsEvent(name)).execute { }
    }

    override fun delete(notificationTemplateModel: NotificationTemplateModel) {
        // The use case takes a list, so the single template is wrapped in a one-element list.
        deleteNotificationTemplates.params(listOf(toDomainModel(notificationTemplateModel))).execute {
            it.either(
                {
                    e("handle error")
                }, {
                    // Only the success branch notifies the view. On failure the view gets no
                    // callback.
                    ifViewAttached {
                        it.notificationDeleted()
                    }
                }
            )

        }
    }

    override fun update(notificationTemplateModel: NotificationTemplateModel) {
        updateNotification.params(toDomainModel(notificationTemplateModel)).execute {
            it.either(
                {
                    e("handle error")
                }, {
                    ifViewAttached {
                        it.notificationUpdated()
                    }
                }
            )

        }
    }

    override fun loadGeofences() {
        // A failed geofence load still ends in onGeofencesLoaded, with both lists empty.
        getGeoFences.execute {
            it.either(
                {
                    ifViewAttached {
                        it.onGeofencesLoaded(listOf(), listOf())
                    }
                }, { geofences ->
                    ifViewAttached {
                        // The group load starts only after geofences arrive and only if a view is
                        // still attached. The geofences are passed along so they can be delivered
                        // together with the groups.
                        getGeoFenceGroups(geofences)
                    }
                }
            )
        }
    }

    /**
     * Completes the chain from loadGeofences. A failed group load still delivers the geofences,
     * with an empty group list.
     */
    private fun getGeoFenceGroups(geoFences : List<GeoFenceDomainEntity>){
        getGeoFencesGroups.execute {
            it.either(
                {
                    ifViewAttached {
                        it.onGeofencesLoaded(geoFences, listOf())
                    }
                }, { geoFenceGroups ->
                    ifViewAttached {
                        it.onGeofencesLoaded(geoFences, geoFenceGroups)
                    }
                }
            )
        }
    }
}
