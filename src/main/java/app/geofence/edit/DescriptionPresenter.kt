/*
 * Declares the presenter contract that saves an edited description for either a single geofence or
 * a group.
 */
package app.geofence.edit

import am.BasePresenter

interface DescriptionPresenter : BasePresenter<GeoFenceEditView> {

    fun updateGeoFenceDescription(resourceId: Long, geoFenceId: Long, description: String)

    fun updateGroupDescription(resourceId: Long, groupId: Long, description: String)

}
