package app.map

import app.trackmap.MapCameraState
import am.BasePresenter

/**
 * Presenter for the map screen; zoom values are whole map zoom levels.
 */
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
}
