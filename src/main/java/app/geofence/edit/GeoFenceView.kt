/*
 * Defines the calls the geofence editor screen accepts from its presenter: showing details and a
 * title, listing and marking groups, toggling progress, reporting errors and closing.
 */
package app.geofence.edit

import appupdate.BaseMvpView
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import model.GeoFence2

interface GeoFenceView : BaseMvpView {
    fun close()
    fun showTitle(titleResId: String)
    fun showError(exceptionResId: Int)
    fun showDetails(details: GeoFenceDetails)
    fun showGroup(group: GeoFence2)
    fun showGroups(groups: List<GeoFencesGroup>)
    fun setProgressVisible(visible: Boolean = false)
    fun setGroupChecked(group: GeoFence2, selected: Boolean)
    fun setGroupSelected(group: GeoFence2, selected: Boolean)
}
