package app.map

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Point
import app.trackmap.EventMarkerHolder
import app.trackmap.LatLng2
import app.trackmap.MapBounds
import app.trackmap.MapCameraState
import app.trackmap.TrackMapEventMarker
import app.trackmap.UnitMarker
import com.jalberix.bravaro.domain.entities.Location
import com.jalberix.bravaro.domain.entities.UnitEvent
import layers.MapLayerValidator
import model.UnitModel
import trace.UnitTrace

/**
 * Map surface the map screens draw on, whatever engine sits behind it; markers and overlays are
 * created by it and handed back to it.
 */
interface MapView2 {
    fun setMyLocationEnabled(enabled: Boolean)
    fun getSelectionCallback(): InfoClickListener?
    fun setOnCameraIdleListener(listener: IdleListener)
    fun setCompassEnabled(enabled: Boolean)
    fun setZoomEnabled(enabled: Boolean)
    fun getZoom2(): Float
    fun fromScreenPoint(x: Float, y: Float): LatLng2?
    fun toScreenPoint(latitude: Double, longitude: Double): Point
    fun getVisibleRegion(): MapBounds
    fun getMinZoom2(): Float
    fun getMaxZoom2(): Float
    fun setOnMapClickListener(listener: LocationClickListener)
    fun setOnPointClickListener(listener: PointClickListener)
    fun setOnDragListener(listener: ValueListener?)
    fun setOnLongClickListener(listener: ValueListener)
    fun setCameraMoveListener(listener: CameraMoveListener)
    fun setOnReadyListener(listener: ReadyListener)
    fun setOnInfoListener(listener: InfoClickListener)
    fun setOnUnitSelectListener(listener: UnitSelectListener)
    /** Takes a unit's trace, drawn by setLayerAt, off the map. */
    fun setMapListener(listener: UnitTrace)
    fun setUnitClickListener(listener: UnitClickListener)
    fun showMessage(title: String, message: String)
    fun showError(title: String, message: String)
    fun createPoint(latitude: Double, longitude: Double): TrackMapEventMarker
    fun createMarkerAt(latitude: Double, longitude: Double): UnitMarker
    /**
     * Default body does nothing, so a map without a traffic layer need not override it.
     */
    fun setTrafficEnabled(enabled: Boolean) {}
    fun moveCamera(camera: MapCameraState)
    fun scrollBy(dx: Int, dy: Int)
    fun zoomIn()
    /**
     * Default body does nothing, for engines whose zoom-out is not a separate step.
     */
    fun zoomOut() {}
    fun setCameraBounds(left: Int, top: Int, right: Int, bottom: Int, animate: Boolean)
    fun getCameraPosition(): MapCameraState
    fun setZoom(zoom: Float)
    fun createMarker(unit: UnitMarker, location: Location): UnitMarker
    fun createLocationMarker(location: Location, bitmap: Bitmap): UnitMarker
    fun setMarkerImage(marker: UnitMarker, bitmap: Bitmap)
    fun setMarkerVisible(marker: UnitMarker, visible: Boolean)
    fun setMarkerSelected(marker: UnitMarker, selected: Boolean)
    fun addMarkers(markers: List<UnitMarker>)
    fun createOverlay(event: UnitEvent): EventMarkerHolder
    fun createEventMarker(event: UnitEvent): TrackMapEventMarker
    fun removeMarker(marker: TrackMapEventMarker)
    /**
     * Position is a latitude, longitude pair in that order.
     */
    fun moveMarker(marker: UnitMarker, position: Pair<Double, Double>)
    /**
     * Cancels pending tile and overlay work; the default body does nothing, for engines without such work.
     */
    fun refresh() {}
    fun clearMap()
    fun clearMarkers()
    fun setIcon(marker: TrackMapEventMarker, bitmap: Bitmap)
    fun addUnitMarker(unit: UnitModel, selected: Boolean): UnitMarker
    fun selectMarker(marker: TrackMapEventMarker)
    /**
     * Default body does nothing, so implementations without a selection state may leave it out.
     */
    fun clearSelection() {}
    fun fitBounds(southwest: LatLng2, northeast: LatLng2, animate: Boolean)
    /** Draws a unit's trace in the two colours (line and outline). */
    fun setLayerAt(layerId: UnitTrace, alpha: Int, type: Int)
    /** Removes the server tile layer laid over the map. */
    fun clearOverlays()
    fun addOverlay(overlay: EventMarkerHolder)
    fun removeOverlay(overlay: EventMarkerHolder)
    fun hideOverlay(overlay: EventMarkerHolder)
    fun focusMarker(marker: UnitMarker)
    fun moveToRegion(bounds: MapBounds, padding: Int)
    /**
     * The sid, base URL and adfVersion feed the tile URL for the chosen layer.
     */
    fun setMapLayer(layer: MapLayerValidator, sid: String, baseUrl: String, adfVersion: Long, trim: Boolean)
    /** The host activity started; engines that must be started with it override this. */
    fun onStart2(activity: Activity) {}
    /** The host activity stopped. */
    fun onStop2(activity: Activity) {}
}
