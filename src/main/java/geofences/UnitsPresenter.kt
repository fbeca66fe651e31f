/*
 * The view calls startSearch to load, setGroupsMode to switch lists, and the edit methods, most of
 * which end in another startSearch so the lists load again.
 */
package geofences

import am.BasePresenter

/**
 * Presenter of the geofences tab (GeoFencesFragment): loads the user's geofences and groups,
 * tells which resources allow creating geofences, and keeps the page (geofences or groups).
 */
interface UnitsPresenter : BasePresenter<GeoFencesView> {
    fun onViewCreated()
    fun startSearch()
    fun setGroupsMode(groupsMode: Boolean)
    fun onInfoClick(groupsMode: Boolean)
    fun trackEvent(name: String)
    fun getScreenState(): ScreenState
    fun changeVisibility(item: model.GeoFence2, visible: Boolean)
    fun deleteGeoFence(item: model.GeoFence2)
    fun changeGroupVisibility(group: geofence.ui.GeoFenceGroup, visible: Boolean)
    fun deleteGroup(group: geofence.ui.GeoFenceGroup)
    /**
     * A null group creates a new one with the given name; otherwise the existing group is renamed.
     */
    fun saveGroup(group: geofence.ui.GeoFenceGroup?, name: String)
    fun loadGeoFenceDetails(item: model.GeoFence2)
}
