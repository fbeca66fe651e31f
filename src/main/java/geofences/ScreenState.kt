/*
 * One instance is owned by UnitsPresenterImpl and handed out as is by getScreenState, so a page
 * switch redraws from these lists without loading again.
 */
package geofences

import geofence.ui.GeoFenceGroup
import model.GeoFence2

/**
 * What the geofences tab holds between its views: the page shown (groups or single geofences),
 * the lists last loaded and whether the user may create geofences in some resource.
 */
class ScreenState {
    var isGroupsMode: Boolean = false
    var geoFences: List<GeoFence2> = emptyList()
    var groups: List<GeoFenceGroup> = emptyList()
    var resourcesWithAccess: Map<Long, Boolean> = emptyMap()
}
