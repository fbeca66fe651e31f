/*
 * Presenter contract for the geofence screen, bound to GeoFenceView and update actions.
 */
package ui

import am.BasePresenter
import appupdate.UpdateActions

interface GeoFencePresenter : UpdateActions, BasePresenter<GeoFenceView> {
    fun setGeoFenceChecked(geoFenceItem: NotificationTemplate2, isChecked: Boolean)
    fun onBackPressed()
    fun showGeoFenceList(geoFenceList: List<NotificationTemplate2>)
}
