/*
 * A geofence view state that keeps nothing: apply does nothing, saving leaves the bundle untouched
 * and restoring returns this same instance.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class TriggerTypeGeofenceState : RestorableViewState<TriggerTypeGeoFenceContract.ContractView> {
    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<TriggerTypeGeoFenceContract.ContractView> = this

    override fun apply(view: TriggerTypeGeoFenceContract.ContractView?, retained: Boolean) {}

    override fun saveInstanceState(out: Bundle) {}
}
