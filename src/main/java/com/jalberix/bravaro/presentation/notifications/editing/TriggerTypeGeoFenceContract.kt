/*
 * Pairs a view with a presenter for loading geofences. TriggerTypeGeoFencePresenter's
 * loadGeoFences reports back through onFailure or through onGeoFencesLoaded with the list.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class TriggerTypeGeoFenceContract {
    interface ContractView : MvpView {
        fun onFailure()
        fun onGeoFencesLoaded(items: List<GeoFenceDomainEntity>)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadGeoFences()
    }
}
