/*
 * The callbacks the list pages use to reach the tab: reading its screen state, showing picked
 * geofences or groups on the map, and updating the empty state, bottom sheet and load status.
 */
package geofences

import geofence.ui.GeoFenceGroup
import model.GeoFence2

/**
 * What the pages of GeoFencesPagerAdapter tell the geofences tab: a geofence or group picked in
 * a list (shown on the map), a geofence unpicked, and the state of the lists.
 */
interface GeoFencesListener {
    fun getScreenState(): ScreenState
    fun showFenceItem(item: GeoFence2)
    fun showGroupItem(item: GeoFenceGroup)
    fun showFenceOnMap(item: GeoFence2)
    fun showGroup(item: GeoFenceGroup)
    fun onFenceDeselected(item: GeoFence2)
    fun hideAreaCard()
    fun setEmptyState(state: Int)
    fun setBottomSheetVisible(visible: Boolean)
    fun onHide()
    fun onLoaded()
}
