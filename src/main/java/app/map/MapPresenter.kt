/*
 * Declares the presenter contract for the tracking map, attached to a TrackingView through
 * BasePresenter. Each default method forwards to one abstract step under another name.
 * Implementers therefore write only the abstract methods, and callers may use either name. For
 * example, attachMap passes its two flags on unchanged as the visible and animate arguments of
 * setControlsVisible.
 */
package app.map

import app.trackmap.MapCameraState
import am.BasePresenter

interface MapPresenter : BasePresenter<TrackingView> {
    fun onMapReady()
    /** Stops following settings, user and session changes (the map is hidden). */
    fun detachMap()
    /** Shows the current location once. */
    fun showCurrentLocation()
    fun refreshMap()
    fun centerAt(latitude: Double, longitude: Double, zoom: Int)
    fun zoomAt(latitude: Double, longitude: Double, zoom: Int)
    fun clearRoute()
    fun showRoute()
    fun showHistory()
    fun hideLoading()
    fun hideSettings()
    fun setControlsVisible(visible: Boolean, animate: Boolean)
    fun moveCameraTo(camera: MapCameraState?, animate: Boolean)
    fun resetZoom()
    fun hideControls()

    /** The map's own names for the presenter's steps (BaseMapController). */
    fun attachMap(isNotificationsMap: Boolean, isGeofenceMap: Boolean) = setControlsVisible(isNotificationsMap, isGeofenceMap)
    fun startLocationUpdates() = refreshMap()
    fun requestLocation() = showCurrentLocation()
    fun stopLocationUpdates() = hideControls()
    fun resetUnits() = resetZoom()
    fun loadGeofences() = showRoute()
    fun clearGeofences() = showHistory()
    /**
     * isSimpleMap becomes the animate flag of moveCameraTo, and a null camera is passed through as
     * is.
     */
    fun onCameraPositionSelected(camera: MapCameraState?, isSimpleMap: Boolean) = moveCameraTo(camera, isSimpleMap)
    fun onLongTapPoint(latitude: Double, longitude: Double, zoom: Int) = centerAt(latitude, longitude, zoom)
    fun onUnitFocused() = hideSettings()
    fun enableClustering() = hideLoading()
}
