package app.geofence.edit

import android.content.Context
import appupdate.UpdateActions
import base.BaseDialogFragment
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import model.GeoFence2
import am.BasePresenter

interface GeoFenceEditPresenter : BasePresenter<GeoFenceView>, UpdateActions {
    fun loadGeoFence(geoFenceId: Long?)
    fun selectGroup(item: GeoFence2)
    /**
     * The listener must be a screen as well as a VisibilityListener, matching VisibilityDialog's
     * bound so it can serve as the dialog's listener.
     */
    fun <T> showVisibilityDialog(requestCode: Int, resultCode: Int, listener: T)
            where T : BaseDialogFragment, T : VisibilityDialog.VisibilityListener
    fun showGroupPicker(context: Context, geoFence: GeoFence2)
    fun centerOnPoint(latitude: Double, longitude: Double)
    /**
     * Null arguments keep the geofence's current value.
     */
    fun updateGeoFence(
        geoFence: GeoFenceDetails,
        name: String?,
        description: String?,
        minVisibleZoom: Int?,
        maxVisibleZoom: Int?,
        type: Int,
        icon: String?,
        color: Int?,
        point: GeoFencePoint?,
        showProgress: Boolean,
        groups: List<GeoFencesGroup>?
    )
    /**
     * Unlike updateGeoFence, there are no existing details to pass.
     */
    fun createGeoFence(
        currentName: String,
        currentDescription: String,
        type: Int,
        color: Int,
        minVisibleZoom: Int?,
        point: GeoFencePoint,
        showProgress: Boolean,
        groups: List<GeoFencesGroup>?
    )
    /** A new geofence from the editor: the circle it draws, its zoom range and colour (none picked: the default). */
    fun createGeoFence(
        name: String,
        description: String,
        minZoom: Int,
        maxZoom: Int?,
        color: Int?,
        geoFencePoint: GeoFencePoint,
        showMapAfterSaving: Boolean,
        geofencesGroups: List<GeoFencesGroup>?
    )
    /**
     * The id is nullable, so implementations must handle a null.
     */
    fun deleteGeoFence(geoFenceId: Long?)
    fun copyGeoFence(geoFence: GeoFenceDetails)
    /** Saves the editor's copy of a geofence (its details with the new name, colour and shape). */
    fun showDetails(data: GeoFenceDetails)
}
