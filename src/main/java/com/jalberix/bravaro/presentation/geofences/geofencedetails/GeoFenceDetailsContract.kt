/*
 * Defines the contract between the geofence details screen and its presenter. The presenter loads,
 * creates, updates and copies geofences, resolves addresses, and loads groups and resource
 * measures; it answers through the matching view callbacks. The create, update and failure
 * callbacks take an isFromNotification flag, false by default, which matches the flag on the
 * create and update requests.
 */
package com.jalberix.bravaro.presentation.geofences.geofencedetails

import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import com.jalberix.bravaro.presentation.AnalyticsPresenter
import com.jalberix.bravaro.presentation.BaseMvpView
import com.jalberix.bravaro.presentation.model.GeoFenceWithVisibleState
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class GeoFenceDetailsContract {
    interface ContractView : BaseMvpView {
        fun detailsReady(geoFence: GeoFenceDetails)

        /**
         * geoFenceCreated and geoFenceUpdated receive the result wrapped with its visible state,
         * unlike detailsReady, which gets plain details.
         */
        fun geoFenceCreated(geoFence: GeoFenceWithVisibleState, isFromNotification: Boolean = false)
        fun geoFenceUpdated(geoFence: GeoFenceWithVisibleState, isFromNotification: Boolean = false)
        fun onFailure(isFromNotification: Boolean = false)

        fun onResourceMeasureLoaded(measure: Int)
        fun updateDescription(address: String)

        fun showGroups(groups: List<GeoFencesGroup>)

        fun onGeoFenceCopied(geoFence: GeoFenceWithVisibleState)
        fun onGeoFenceCopyingFailure()
    }

    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {
        fun loadGeoFenceDetails(item: GeoFenceWithVisibleState)
        fun getResourceMeasure(resourceId: Long?)
        fun resolveAddress(latitude: Double, longitude: Double)
        fun createGeoFence(
                currentName: String,
                currentDescription: String,
                minVisibility: Int,
                maxVisibility: Int,
                currentColor: Int?,
                point: GeoFencePoint,
                isFromNotification: Boolean = false,
                groups: List<GeoFencesGroup>? = null)
        /**
         * Unlike createGeoFence, this takes nullable visibility bounds, and it is also given the
         * existing details plus a type and an icon.
         */
        fun updateGeoFence(geoFence: GeoFenceDetails,
                      currentName: String,
                      currentDescription: String,
                      minVisibility: Int?,
                      maxVisibility: Int?,
                      type: Int,
                      icon: String,
                      currentColor: Int?,
                      point: GeoFencePoint,
                      isFromNotification: Boolean = false,
                      groups: List<GeoFencesGroup>? = null)
        fun getGroups(geofenceResourceId: Long?)
        fun copyGeoFence(geoFence: GeoFenceDetails)
        /**
         * Takes the same double bound as EditVisibilityController, so the listener fits that
         * controller's constructor and can receive visibilityChanged.
         */
        fun <T> editVisibility(minVisibility: Int, maxVisibility: Int, listener: T) where T : Controller, T : EditVisibilityController.VisibilityListener
    }
}
