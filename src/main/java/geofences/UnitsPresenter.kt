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
}
