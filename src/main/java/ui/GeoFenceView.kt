/*
 * View contract for the geofence screen, covering per-zone selection, edit mode and list display.
 */
package ui

import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import appupdate.BaseMvpView

interface GeoFenceView: BaseMvpView {
    fun setGeoFenceSelected(zoneId: Long, isSelected: Boolean)
    fun setEditMode(editMode: Boolean)
    fun showGeoFenceItems(geoFenceList: List<NotificationTemplate2>)
    /**
     * Takes zones and groups as two separate lists, while showGeoFenceItems takes
     * NotificationTemplate2 items.
     */
    fun showGeoFencesAndGroups(zones: List<GeoFenceDomainEntity>, groups: List<GeoFencesGroup>)
}
