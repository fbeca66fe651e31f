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
 * Map surface the map screens draw on, whatever engine sits behind it (Google, Yandex, VTM);
 * BaseMapController and the cluster managers drive it. Markers and overlays are created by it and
 * handed back to it.
 */
interface MapView2 {
    /** Shows the attached drivers' names under the unit markers. */
    fun setShowDriverName(enabled: Boolean)
    /** Shows the unit names under the unit markers. */
    fun setShowUnitName(enabled: Boolean)
    fun getMapReadyListener(): InfoClickListener?
    /** Called when the user starts moving the map by a gesture. */
    fun setMapGestureListener(listener: IdleListener?)
    /** Turns the user's gestures (zoom, scroll) and clicks on the map on or off. */
    fun setGesturesEnabled(enabled: Boolean)
    /** The highest zoom the current layer allows. */
    fun getMaxZoom(): Float
    fun getMinZoom(): Float
    /** The current zoom. */
    fun getZoom(): Float
    fun fromScreenPoint(x: Float, y: Float): LatLng2?
    fun toScreenPoint(latitude: Double, longitude: Double): Point
    fun getVisibleRegion(): MapBounds
    /** Gets the tapped point. */
    fun setMapClickListener(listener: LocationClickListener?)
    /** Gets the long-tapped point. */
    fun setLongPressListener(listener: PointClickListener?)
    /** Gets the tag of a tapped unit (cluster) marker. */
    fun setUnitClusterListener(listener: ValueListener?)
    /** Gets the tag of a tapped track event (cluster) marker. */
    fun setEventClusterListener(listener: ValueListener?)
    /** Gets the camera centre, zoom and bearing when the camera stops. */
    fun setCameraChangeListener(listener: CameraMoveListener?)
    /** Called when the zoom changed. */
    fun setZoomChangeListener(listener: ReadyListener?)
    /** Called once the map is ready. */
    fun setMapReadyListener(listener: InfoClickListener?)
    /** Gets a unit marker that was put on the map or moved. */
    fun setMarkerPlacedListener(listener: UnitSelectListener?)
    /** Gets a unit marker that was taken off the map. */
    fun setMarkerRemovedListener(listener: UnitClickListener?)
    /** Draws a unit's trace in the two colours (line and outline). */
    fun drawTraceLine(trace: UnitTrace, color: Int, outlineColor: Int)
    /** Takes a unit's trace, drawn by drawTraceLine, off the map. */
    fun removeTraceLine(trace: UnitTrace)
    /** Replaces the server's geofence layer. */
    fun updateGeofences(baseUrl: String, sessionId: String)
    /** Lays the server's geofence layer over the map. */
    fun refreshLayers(baseUrl: String, sessionId: String)
    /** Removes the server's geofence layer. */
    fun clearGeofences()
    fun createPoint(latitude: Double, longitude: Double): TrackMapEventMarker
    fun createMarkerAt(latitude: Double, longitude: Double): UnitMarker
    /**
     * Default body does nothing, so a map without a traffic layer need not override it.
     */
    fun setTrafficEnabled(enabled: Boolean) {}
    fun setCameraPosition(camera: MapCameraState)
    /** Limits the zoom to minZoom..maxZoom. */
    fun setZoomLevel(minZoom: Int, maxZoom: Int)
    /** Shows the whole region around the default point at a low zoom. */
    fun resetCamera()
    fun zoomIn()
    fun zoomOut()
    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int, animate: Boolean)
    fun getCameraPosition(): MapCameraState
    fun setBearing(bearing: Float)
    fun updateLocationMarker(marker: UnitMarker, location: Location): UnitMarker
    fun addLocationMarker(location: Location, bitmap: Bitmap): UnitMarker
    /** Sets the icon of a marker made by createMarkerAt and puts it on the map. */
    fun setMarkerImage(marker: UnitMarker, bitmap: Bitmap)
    /** Centres the camera on the marker, zooming in when zoomIn is true. */
    fun followMarker(marker: UnitMarker, zoomIn: Boolean)
    /** Centres the camera on the marker, zooming in when it is selected. */
    fun showUnitMarker(marker: UnitMarker, selected: Boolean)
    /** Moves the camera so that all the markers are seen. */
    fun showUnitMarkers(markers: List<UnitMarker>)
    /** Builds (without drawing) the markers and route of an event; showEventMarker draws them. */
    fun createEventMarker(event: UnitEvent): EventMarkerHolder
    fun getLocationEventMarker(event: UnitEvent): TrackMapEventMarker
    /** Hides route and unit markers and centres on the event; clearMarkers shows them again. */
    fun showTrackEventMarker(marker: TrackMapEventMarker)
    /**
     * Position is a latitude, longitude pair in that order.
     */
    fun moveMarker(marker: UnitMarker, position: Pair<Double, Double>)
    /**
     * Cancels pending tile and overlay work; the default body does nothing, for engines without such work.
     */
    fun release() {}
    fun clearMarkers()
    /** Sets the icon of a marker made by createPoint and puts it on the map. */
    fun setIcon(marker: TrackMapEventMarker, bitmap: Bitmap)
    fun createUnitMarker(unit: UnitModel, selected: Boolean): UnitMarker
    fun removeTrackEventMarker(marker: TrackMapEventMarker)
    /** Puts the route's start and finish markers (one start/stop marker when isShort). */
    fun drawRouteSegment(start: LatLng2, end: LatLng2, isShort: Boolean)
    /** Moves the camera onto a drawn event. */
    fun centerOnEvent(holder: EventMarkerHolder)
    fun showEventMarker(holder: EventMarkerHolder)
    fun removeEventMarker(holder: EventMarkerHolder)
    /** Takes a unit marker with its name and driver labels off the map. */
    fun removeMarker(marker: UnitMarker)
    fun moveToRegion(bounds: MapBounds, padding: Int)
    /**
     * The base URL, sid and time feed the tile URL for the chosen layer.
     */
    fun setMapLayer(layer: MapLayerValidator, baseUrl: String, sessionId: String, time: Long, force: Boolean)
    /** The host activity started; engines that must be started with it override this. */
    fun onStart2(activity: Activity) {}
    /** The host activity stopped. */
    fun onStop2(activity: Activity) {}
}
