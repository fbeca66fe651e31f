package app.geofence.edit

import android.content.Context
import appupdate.UpdateActions
import com.bluelinelabs.conductor.Controller as d_2
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import model.GeoFence2
import am.BasePresenter

interface GeoFenceEditPresenter : BasePresenter<GeoFenceView>, UpdateActions {
    fun loadGeoFence(geoFenceId: Long?)
    fun selectGroup(group: GeoFence2)
    /**
     * The listener must be a d_2 as well as a VisibilityListener, matching VisibilityDialog's
     * bound so it can serve as the dialog's listener.
     */
    fun <T> showVisibilityDialog(minVisibility: Int, maxVisibility: Int, listener: T)
            where T : d_2, T : VisibilityDialog.VisibilityListener
    fun showGroupPicker(context: Context, group: GeoFence2)
    fun centerOnPoint(lat: Double, lng: Double)
    /**
     * Visibility bounds and groupId are nullable here but minVisibility and maxVisibility are
     * required when creating.
     */
    fun updateGeoFence(
        geoFenceDetails: GeoFenceDetails,
        name: String,
        description: String,
        minVisibility: Int?,
        maxVisibility: Int?,
        unitId: Int,
        selectedUnits: String,
        groupId: Int?,
        point: GeoFencePoint,
        radius: Boolean,
        selectedGroups: List<GeoFencesGroup>
    )
    /**
     * Unlike updateGeoFence, there are no existing details, unit id or selected units to pass.
     */
    fun createGeoFence(
        name: String,
        description: String,
        minVisibility: Int,
        maxVisibility: Int,
        groupId: Int?,
        point: GeoFencePoint,
        isRadius: Boolean,
        selectedGroups: List<GeoFencesGroup>
    )
    /**
     * The id is nullable, so implementations must handle a null.
     */
    fun deleteGeoFence(geoFenceId: Long?)
    fun showDetails(data: GeoFenceDetails)
}
