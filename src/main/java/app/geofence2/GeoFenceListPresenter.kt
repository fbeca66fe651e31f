/*
 * Defines what the zone list screen asks of its presenter: accept zones and the loading state, and
 * react to a tapped zone.
 */
package app.geofence2

import model.GeoFence2
import model.UnitModel
import am.BasePresenter

interface GeoFenceListPresenter : BasePresenter<GeoFenceListView> {
    fun onZoneClicked(zone: Pair<GeoFence2, List<UnitModel>>)

    fun setZones(zones: List<Pair<GeoFence2, List<UnitModel>>>)

    fun setLoading(loading: Boolean)
}
