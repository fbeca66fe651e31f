/*
 * Fetches geofences through GetGeoFences, sorts them by name with NaturalOrderComparator and hands
 * them to the view, or calls onFailure on error. If no view is attached when the result arrives,
 * nothing is delivered.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import util.result.NaturalOrderComparator
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFences
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class TriggerTypeGeoFencePresenter @Inject constructor(private val getGeoFences: GetGeoFences) :
        MvpBasePresenter<TriggerTypeGeoFenceContract.ContractView>(), TriggerTypeGeoFenceContract.Presenter {

    override fun loadGeoFences() {
        getGeoFences.execute {
            // The first lambda handles failure and the second handles the geofence list.
            it.either(
                    { ifViewAttached { it.onFailure() } },
                    { geofences -> ifViewAttached { view -> view.onGeoFencesLoaded(geofences.sortedWith(Comparator { g1, g2 ->
                        NaturalOrderComparator().compare(g1.name, g2.name)
                    })) } }
            )
        }
    }

}
