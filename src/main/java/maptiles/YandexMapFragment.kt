/*
 * Implements the app's MapView2 map abstraction inside a dialog fragment, using a MapKit MapView.
 * Callers register listener objects through setter methods. The MapKit camera and input listeners
 * installed in setupMap turn taps, long taps, zoom changes and gestures into calls on those
 * listeners. Unit markers, event markers, trace lines and route endpoints are added to the map's
 * object collection, and the resulting map objects are stored back on the app's marker models
 * (markerInfo, extraData, routeData, extra, overlay) so later move, hide and remove calls can find
 * them. Geofences come from a tile layer built from a URL and session, and zoom limits from
 * setZoomLevel are enforced in the camera listener. onCreateView must run before anything that
 * dereferences mapView with !!.
 */
package maptiles

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.map.CameraMoveListener
import app.map.IdleListener
import app.map.InfoClickListener
import app.map.LocationClickListener
import app.map.MapView2
import app.map.PointClickListener
import app.map.ReadyListener
import app.map.UnitClickListener
import app.map.UnitSelectListener
import app.map.ValueListener
import app.trackmap.EventMarkerData
import app.trackmap.EventMarkerHolder
import app.trackmap.EventType
import app.trackmap.LatLng2
import app.trackmap.MapBounds
import app.trackmap.MapCameraState
import app.trackmap.TrackMapEventMarker
import app.trackmap.UnitMarker
import app.oblalio.EventIcons
import base.BaseDialogFragment
import com.jalberix.bravaro.domain.entities.Location
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.ScreenRect
import com.yandex.mapkit.geometry.BoundingBoxHelper
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polyline
import com.yandex.mapkit.geometry.geo.Projection
import com.yandex.mapkit.geometry.geo.Projections
import com.yandex.mapkit.images.DefaultImageUrlProvider
import com.yandex.mapkit.layers.Layer
import com.yandex.mapkit.layers.LayerOptions
import com.yandex.mapkit.logo.Alignment
import com.yandex.mapkit.logo.HorizontalAlignment
import com.yandex.mapkit.logo.VerticalAlignment
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolylineMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.tiles.UrlProvider
import com.yandex.mapkit.traffic.TrafficLayer
import com.yandex.runtime.image.ImageProvider
import layers.MapLayerValidator
import online.iotplatform.iotsolution.R
import trace.UnitTrace
import model.UnitModel
import utils.ViewUtils

/**
 * Many overrides assume onCreateView has already assigned mapView; calling them earlier throws on
 * the !! dereference.
 */
class YandexMapFragment : BaseDialogFragment(), MapView2 {

    /**
     * Called at most once per setupMap, from the delayed callback posted there, and only while
     * locked is false. It can also be read back through getMapReadyListener.
     */
    private var mapReadyListener: InfoClickListener? = null
    /**
     * Set through setUnitClusterListener. It receives the userData of any placemark tapped through
     * markerTapListener.
     */
    var markerClickListener: ValueListener? = null
        private set
    /**
     * Set through setEventClusterListener. It is called right after markerClickListener with the
     * same userData on every marker tap, so both listeners see each tap.
     */
    var secondaryMarkerClickListener: ValueListener? = null
        private set
    /**
     * Receives latitude, longitude and the current zoom truncated to an Int for plain taps on the
     * map surface.
     */
    var mapTapListener: LocationClickListener? = null
        private set
    var mapLongTapListener: PointClickListener? = null
        private set
    /**
     * Fired from cameraChangeListener whenever the camera zoom differs from lastZoom.
     */
    var zoomChangeListener: ReadyListener? = null
        private set
    /**
     * Fed target, zoom and azimuth on every camera event that passes the zoom-limit checks. zoomIn
     * and zoomOut also call it directly.
     */
    var cameraListener: CameraMoveListener? = null
        private set
    /**
     * Called only for camera changes that MapKit reports as caused by user gestures.
     */
    var gestureListener: IdleListener? = null
        private set
    /**
     * Notified after setMarkerImage has placed a unit's placemarks and after moveMarker has moved
     * them.
     */
    var markerPlacedListener: UnitSelectListener? = null
        private set
    /**
     * Notified at the end of removeMarker, after the unit's placemarks are gone.
     */
    var markerRemovedListener: UnitClickListener? = null
        private set
    /**
     * Read only while setMarkerImage builds a marker, so a change affects markers added afterwards
     * and leaves existing labels untouched.
     */
    private var showUnitNames = false
    private var showDriverNames = false
    private var gesturesEnabled = true
    private var locked = false
    /**
     * Assigned in onCreateView and assigned again by setupMap from the same layout. It stays null
     * until then.
     */
    private var mapView: MapView? = null
    /**
     * Holds the provider from the most recent refreshLayers call, which keeps it reachable for as
     * long as its layer exists.
     */
    private var tileUrlProvider: UrlProvider? = null
    private val imageUrlProvider = DefaultImageUrlProvider()
    /**
     * Passed to addLayer so the geofence tiles are addressed in spherical Mercator.
     */
    private var projection: Projection = Projections.getSphericalMercator()
    /**
     * Starts at -1, a value no camera reports, so the first camera event always counts as a zoom
     * change and fires zoomChangeListener.
     */
    private var lastZoom = -1.0f
    /**
     * Extra top inset added to every focus rect. setMapPadding stores it here instead of applying
     * it as view padding.
     */
    private var topPadding = 0
    /**
     * Set by drawRouteSegment, which overwrites the reference on each call. showTrackEventMarker
     * hides it and clearMarkers shows it again.
     */
    private var startMarker: PlacemarkMapObject? = null
    private var finishMarker: PlacemarkMapObject? = null
    /**
     * Stays null until the first setMarkerImage. It then holds every unit icon and label placemark
     * so their visibility can be toggled together.
     */
    private var unitMapObjects: MutableList<PlacemarkMapObject>? = null

    /**
     * These belong to this instance, so each fragment keeps its own layers and zoom limits. They
     * outlive view recreation.
     */
    private var trafficLayer: TrafficLayer? = null
    /**
     * When non-null, this replaces the map's own minimum in getMinZoom, and cameraChangeListener
     * and setZoomLevel clamp to it.
     */
    private var minZoomOverride: Int? = null
    private var maxZoomOverride: Int? = null
    /**
     * Tile layer created by refreshLayers. clearGeofences and refreshLayers clear it, remove it
     * and set the field back to null.
     */
    private var geofenceLayer: Layer? = null

    /**
     * Argument order is latitude then longitude, the same order MapKit's Point constructor takes.
     */
    private fun toPoint(lat: Double, lng: Double): Point {
        return Point(lat, lng)
    }

    private fun toPoints(positions: List<Position>): List<Point> {
        return positions.map { pos -> Point(pos.latitude, pos.longitude) }
    }

    /**
     * Shared by every unit and track-event placemark. Returning true reports the tap to MapKit as
     * handled.
     */
    private val markerTapListener = MapObjectTapListener { mapObject, _ ->
        markerClickListener?.onValue(mapObject.userData)
        secondaryMarkerClickListener?.onValue(mapObject.userData)
        true
    }

    private val inputListener = object : InputListener {
        override fun onMapTap(map: Map, point: Point) {
            // The zoom is truncated toward zero (14.8 becomes 14). It falls back to 0 if the map
            // or camera position is missing.
            val zoom = mapView!!.map?.cameraPosition?.zoom?.toInt() ?: 0
            mapTapListener?.onLocationClick(point.latitude, point.longitude, zoom)
        }

        override fun onMapLongTap(map: Map, point: Point) {
            val zoom = mapView!!.map?.cameraPosition?.zoom?.toInt() ?: 0
            mapLongTapListener?.onPointSelected(point.latitude, point.longitude, zoom)
        }
    }

    /**
     * Takes Any? because the marker models store map objects untyped. Null values and
     * non-MapObject values are ignored, and any exception from remove is printed and swallowed, so
     * callers can pass every stored slot without checking it.
     */
    private fun removeMapObject(obj: Any?) {
        try {
            if (obj != null && obj is MapObject) {
                mapView?.map?.mapObjects?.remove(obj)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The zoom clamps run first and each one returns early. As a result, no listener hears about a
     * position outside the limits.
     */
    private val cameraChangeListener = CameraListener { map, cameraPosition, reason, finished ->
        // Keep the camera within the configured zoom limits
        val maxZoom = maxZoomOverride
        // With maxZoomOverride 18 and the camera at 18.6, the camera is moved to zoom 18.0 and
        // keeps its target, azimuth and tilt.
        if (maxZoom != null && cameraPosition.zoom > maxZoom) {
            val newPosition = CameraPosition(
                cameraPosition.target,
                maxZoom.toFloat(),
                cameraPosition.azimuth,
                cameraPosition.tilt
            )
            // Uses move without an animation, so the clamped position applies at once.
            mapView!!.map.move(newPosition)
            return@CameraListener
        }

        val minZoom = minZoomOverride
        if (minZoom != null && cameraPosition.zoom < minZoom) {
            val newPosition = CameraPosition(
                cameraPosition.target,
                minZoom.toFloat(),
                cameraPosition.azimuth,
                cameraPosition.tilt
            )
            mapView!!.map.move(newPosition)
            return@CameraListener
        }

        // The float comparison is exact, so any change, even from 12.0 to 12.01, counts and
        // updates lastZoom.
        if (lastZoom != cameraPosition.zoom) {
            zoomChangeListener?.onReady()
            lastZoom = cameraPosition.zoom
        }

        cameraListener?.onCameraChanged(
            cameraPosition.target.latitude,
            cameraPosition.target.longitude,
            cameraPosition.zoom,
            cameraPosition.azimuth
        )

        // Programmatic moves made by this class are not gesture updates, so they never reach
        // gestureListener.
        if (reason == CameraUpdateReason.GESTURES) {
            gestureListener?.onIdle()
        }
    }

    /**
     * Places one placemark for an event at event.from. It requires event.from and its latitude and
     * longitude to be non-null, and the fragment to be attached to an activity.
     */
    private fun addEventMarker(event: UnitEvent): EventMarkerHolder {
        val startPosition = event.from!!
        var lat = startPosition.latitude!!
        var lng = startPosition.longitude!!
        val latDiff = event.latDiff
        val lonDiff = event.lonDiff

        // For THEFT and FUELING events with both latDiff and lonDiff present, those values replace
        // the from position as the placemark's coordinates. If either value is null, the from
        // position is kept.
        if ((EventType.fromCode(event.type) == EventType.THEFT || 
             EventType.fromCode(event.type) == EventType.FUELING) && 
            latDiff != null && lonDiff != null) {
            lat = latDiff
            lng = lonDiff
        }

        val point = toPoint(lat, lng)
        val placemark = mapView!!.map.mapObjects.addPlacemark(point)
        placemark.setIcon(ImageProvider.fromBitmap(EventIcons.getIcon(activity!!, event)))
        // Anchor (0.5, 0.9) puts the geographic point near the bottom centre of the icon, so the
        // icon appears to stand on it.
        placemark.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val marker = EventMarkerData(placemark)
        return EventMarkerHolder(marker)
    }

    /**
     * Builds a speeding event from its track. first() and last() throw NoSuchElementException on
     * an empty track, so the track needs at least one point.
     */
    private fun addSpeedingTrackMarkers(event: UnitEvent): EventMarkerHolder {
        val firstPoint = event.track.first()
        val lastPoint = event.track.last()

        val startPoint = toPoint(firstPoint.latitude, firstPoint.longitude)
        val startPlacemark = mapView?.map?.mapObjects?.addPlacemark(startPoint)
        startPlacemark?.setIcon(ImageProvider.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_route_start)))
        // The start and finish placemarks are created hidden, so only the red route line shows for
        // speeding. centerOnEvent still uses their positions.
        startPlacemark?.isVisible = false
        startPlacemark?.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val endPoint = toPoint(lastPoint.latitude, lastPoint.longitude)
        val endPlacemark = mapView?.map?.mapObjects?.addPlacemark(endPoint)
        endPlacemark?.setIcon(ImageProvider.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_route_finish)))
        endPlacemark?.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))
        endPlacemark?.isVisible = false

        val routePoints = ArrayList<Point>()
        routePoints.addAll(toPoints(event.track))

        val polyline = Polyline(routePoints)
        val routeObject = mapView?.map?.mapObjects?.addPolyline(polyline)
        routeObject?.setStrokeColor(ContextCompat.getColor(activity!!, R.color.background_critical))
        routeObject?.setStrokeWidth(ViewUtils.dpToPxFloat(0.9f))
        // Z index 28 draws the speeding line above trip routes (27) and unit markers (26 or 27).
        routeObject?.setZIndex(28.0f)

        // The !! throws if the map was unavailable and no start placemark was made. The end
        // placemark and route may be null.
        val markerData = EventMarkerData(startPlacemark!!, endPlacemark, routeObject)
        return EventMarkerHolder(markerData)
    }

    /**
     * Builds a trip or total event with visible start and finish icons and an outlined track line.
     * Like the speeding variant, it needs a non-empty track.
     */
    private fun addTripTrackMarkers(event: UnitEvent): EventMarkerHolder {
        val firstPoint = event.track.first()
        val lastPoint = event.track.last()

        val startPoint = toPoint(firstPoint.latitude, firstPoint.longitude)
        val startPlacemark = mapView?.map?.mapObjects?.addPlacemark(startPoint)
        startPlacemark?.setIcon(ImageProvider.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_route_start)))
        startPlacemark?.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val endPoint = toPoint(lastPoint.latitude, lastPoint.longitude)
        val endPlacemark = mapView?.map?.mapObjects?.addPlacemark(endPoint)
        endPlacemark?.setIcon(ImageProvider.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_route_finish)))
        endPlacemark?.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val routePoints = ArrayList<Point>()
        routePoints.addAll(toPoints(event.track))

        val polyline = Polyline(routePoints)
        val routeObject = mapView?.map?.mapObjects?.addPolyline(polyline)
        routeObject?.setStrokeColor(ContextCompat.getColor(activity!!, R.color.event_track))
        routeObject?.setOutlineColor(ContextCompat.getColor(activity!!, R.color.white))
        routeObject?.setOutlineWidth(ViewUtils.dpToPxFloat(0.9f))
        routeObject?.setStrokeWidth(ViewUtils.dpToPxFloat(0.9f))
        // Z index 27 puts trip routes below speeding lines (28).
        routeObject?.setZIndex(27.0f)

        val markerData = EventMarkerData(startPlacemark!!, endPlacemark, routeObject)
        return EventMarkerHolder(markerData)
    }

    /**
     * Configures a freshly inflated map view: places the logo bottom-left, jumps the camera to (0,
     * 0) at zoom 3, registers the camera and input listeners and schedules the ready callback.
     * onDestroyView removes these listeners again.
     */
    private fun setupMap(view: View) {
        mapView = view.findViewById<MapView>(R.id.mapView)

        val logo = mapView?.map?.logo
        logo?.setAlignment(Alignment(HorizontalAlignment.LEFT, VerticalAlignment.BOTTOM))

        val position = CameraPosition(toPoint(0.0, 0.0), 3.0f, 0.0f, 0.0f)
        // An animation with duration 0 makes the move an immediate jump.
        mapView?.map?.move(position, Animation(Animation.Type.SMOOTH, 0.0f), null)

        mapView?.map?.addCameraListener(cameraChangeListener)
        mapView?.map?.addInputListener(inputListener)

        // The map-ready listener is deferred by 10 ms until after setup finishes. It is skipped if
        // locked is set by then.
        view.postDelayed({
            if (!locked) {
                mapReadyListener?.onInfoClick()
            }
        }, 10L)

        // Any objects already in the map's object collection are cleared before callers start
        // adding markers.
        mapView?.map?.mapObjects?.clear()
    }

    /**
     * Updates the model's coordinates and, when its markerInfo is a placemark, moves that
     * placemark too. It returns the same marker instance it was given.
     */
    override fun updateLocationMarker(myLocationMarker: UnitMarker, currentLocation: Location): UnitMarker {
        myLocationMarker.latitude = currentLocation.latitude
        myLocationMarker.longitude = currentLocation.longitude
        val markerObj = myLocationMarker.markerInfo
        if (markerObj is PlacemarkMapObject) {
            markerObj.geometry = toPoint(currentLocation.latitude, currentLocation.longitude)
        }
        return myLocationMarker
    }

    /**
     * Adds up to three placemarks per unit at the same position: the icon, an optional name label
     * and an optional driver label. Selected units use z index 27 and others 26, so selected
     * markers draw on top.
     */
    override fun setMarkerImage(unitMarker: UnitMarker, bitmapDescriptor: Bitmap) {
        // The list is created once and collects the objects of every unit, so all of them are
        // shown or hidden by clearMarkers and showTrackEventMarker.
        unitMapObjects = unitMapObjects ?: ArrayList<PlacemarkMapObject>()
        
        val point = toPoint(unitMarker.latitude, unitMarker.longitude)
        // The !! throws if the map is not ready, before anything is stored on the marker.
        val placemark = mapView?.map?.mapObjects?.addPlacemark(point)!!
        placemark.setIcon(ImageProvider.fromBitmap(bitmapDescriptor))
        // The unit's extra value becomes the placemark's userData, which markerTapListener hands
        // to the click listeners.
        placemark.setUserData(unitMarker.extra)
        placemark.setZIndex(if (unitMarker.selected) 27.0f else 26.0f)
        placemark.addTapListener(markerTapListener)
        // A flat icon lies on the map plane, so it turns with the map instead of staying upright
        // on screen.
        placemark.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.5f)).setFlat(true))
        unitMarker.markerInfo = placemark
        unitMapObjects?.add(placemark)
        
        // Labels use white text by default and the dark-outline colour in night mode, always on
        // the primary-colour background.
        var textColor = android.graphics.Color.WHITE
        // The infix and binds tighter than ==, so this compares (uiMode and UI_MODE_NIGHT_MASK)
        // with UI_MODE_NIGHT_YES.
        if (activity!!.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            textColor = ViewUtils.resolveColor(activity!!, R.color.unit_name_dark_outline)
        }

        if (showUnitNames) {
            val namePoint = toPoint(unitMarker.latitude, unitMarker.longitude)
            val namePlacemark = mapView?.map?.mapObjects?.addPlacemark(namePoint)!!
            val displayDensity = activity!!.resources.displayMetrics.density
            namePlacemark.setIcon(
                ImageProvider.fromBitmap(
                    ViewUtils.createTextBitmap(
                        unitMarker.name,
                        displayDensity,
                        ViewUtils.resolveColor(activity!!, R.color.colorPrimary),
                        textColor
                    )
                )
            )
            namePlacemark.setZIndex(if (unitMarker.selected) 27.0f else 26.0f)
            // A negative y anchor places the anchor point above the image, so the label is drawn
            // below the unit icon.
            namePlacemark.setIconStyle(IconStyle().setAnchor(PointF(0.5f, -1.8f)))
            // extraData keeps the name label so moveMarker and removeMarker can reach it.
            unitMarker.extraData = namePlacemark
            unitMapObjects?.add(namePlacemark)
        }

        val driverNames = unitMarker.attachedDriverNames
        if (!driverNames.isNullOrEmpty() && showDriverNames) {
            val driverPoint = toPoint(unitMarker.latitude, unitMarker.longitude)
            val driverPlacemark = mapView?.map?.mapObjects?.addPlacemark(driverPoint)!!
            // With one driver, the label shows that driver's name. With three drivers, it shows "3
            // " followed by the localized drivers string.
            val driverText = if (driverNames.size == 1) {
                driverNames.first()
            } else {
                driverNames.size.toString() + " " + activity?.getString(R.string.map_drivers)
            }
            val displayDensity = activity!!.resources.displayMetrics.density
            driverPlacemark.setIcon(
                ImageProvider.fromBitmap(
                    ViewUtils.createTextBitmap(
                        driverText,
                        displayDensity,
                        ViewUtils.resolveColor(activity!!, R.color.colorPrimary),
                        textColor
                    )
                )
            )
            driverPlacemark.setZIndex(if (unitMarker.selected) 27.0f else 26.0f)
            // Shift the driver label below the unit name label when both are shown
            if (showUnitNames) {
                // The extra unit of anchor offset pushes the driver label one label height further
                // down, below the name label.
                driverPlacemark.setIconStyle(IconStyle().setAnchor(PointF(0.5f, -2.8f)))
            } else {
                driverPlacemark.setIconStyle(IconStyle().setAnchor(PointF(0.5f, -1.8f)))
            }
            // routeData keeps the driver label so moveMarker and removeMarker can reach it.
            unitMarker.routeData = driverPlacemark
            unitMapObjects?.add(driverPlacemark)
        }

        markerPlacedListener?.onUnitSelect(unitMarker)
    }

    /**
     * Zooms in by one level from the current zoom over 0.3 s. The limits from setZoomLevel are
     * then enforced by cameraChangeListener.
     */
    override fun zoomIn() {
        val position = mapView!!.map.cameraPosition
        val newPosition = CameraPosition(position.target, position.zoom + 1, position.azimuth, position.tilt)
        mapView!!.map.move(newPosition, Animation(Animation.Type.SMOOTH, 0.3f), null)
        cameraListener?.onCameraChanged(0.0, 0.0, getZoom(), 0.0f)
    }

    override fun setMarkerRemovedListener(a: UnitClickListener?) {
        markerRemovedListener = a
    }

    /**
     * With no end marker, this jumps to the start placemark at zoom 16. Otherwise it fits the
     * start, end and any route points into the view, inset by the padding dimension plus
     * topPadding. Markers that are not placemarks make it return without moving.
     */
    override fun centerOnEvent(eventMarker: EventMarkerHolder) {
        val marker = eventMarker.data
        val startMarkerObj = marker.startMarker
        if (startMarkerObj !is PlacemarkMapObject) {
            return
        }

        try {
            if (marker.endMarker == null) {
                val startMarker = marker.startMarker as PlacemarkMapObject
                val position = CameraPosition(startMarker.geometry, 16.0f, 0.0f, 0.0f)
                mapView!!.map.move(position, Animation(Animation.Type.SMOOTH, 0.0f), null)
            } else {
                if (marker.endMarker !is PlacemarkMapObject) {
                    return
                }
                val routePoints = ArrayList<Point>()
                routePoints.add((marker.startMarker as PlacemarkMapObject).geometry)
                routePoints.add((marker.endMarker as PlacemarkMapObject).geometry)
                if (marker.route != null) {
                    for (point in (marker.route as PolylineMapObject).geometry.points) {
                        routePoints.add(point)
                    }
                }

                // The same inset is used on all four sides, and the top edge also adds topPadding.
                val padding = resources!!.getDimension(R.dimen.center_on_map_padding).toInt()

                // The focus rect and the fit are computed 100 ms later, using the view's width and
                // height at that moment.
                mapView!!.postDelayed({
                    try {
                        mapView!!.setFocusRect(
                            ScreenRect(
                                ScreenPoint(padding.toFloat(), (padding + topPadding).toFloat()),
                                ScreenPoint((mapView!!.width() - padding).toFloat(), (mapView!!.height() - padding).toFloat())
                            )
                        )
                    } catch (e: Exception) { e.printStackTrace() }
                    
                    // cameraPosition(boundingBox) gives the position that fits the box into the
                    // current focus rect. The focus rect is therefore set before this call.
                    mapView!!.map.move(mapView!!.map.cameraPosition(BoundingBoxHelper.getBounds(Polyline(routePoints))), Animation(Animation.Type.SMOOTH, 0.3f), null)
                }, 100L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Places a track-event placemark and stores it in extra, where showTrackEventMarker and
     * removeTrackEventMarker look for it. The tag becomes userData for the click listeners.
     */
    override fun setIcon(unitMarker: TrackMapEventMarker, bitmapDescriptor: Bitmap) {
        val point = toPoint(unitMarker.latitude, unitMarker.longitude)
        val placemark = mapView?.map?.mapObjects?.addPlacemark(point)!!
        placemark.setIcon(ImageProvider.fromBitmap(bitmapDescriptor))
        placemark.setUserData(unitMarker.tag)
        placemark.setZIndex(26.0f)
        placemark.addTapListener(markerTapListener)
        placemark.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.5f)).setFlat(true))
        unitMarker.extra = placemark
    }

    /**
     * Returns early when there is no layer or the layer is no longer valid. In that case an
     * invalid layer stays referenced until refreshLayers replaces it.
     */
    override fun clearGeofences() {
        if (geofenceLayer == null || !geofenceLayer!!.isValid) {
            return
        }
        try {
            geofenceLayer?.clear()
            geofenceLayer?.remove()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        geofenceLayer = null
    }

    /**
     * Looks for the TracePolylines that drawTraceLine stored on the trace. If the overlay is
     * absent or of another type, nothing is removed.
     */
    override fun removeTraceLine(unitTrace: UnitTrace) {
        val state = unitTrace.overlay as? TracePolylines
        state?.polylines?.forEach { removeMapObject(it) }
    }

    /**
     * When z is true, this puts a single centred start/stop icon at startPoint and sets only
     * startMarker. Otherwise it places anchored start and finish icons. Both references are kept
     * so showTrackEventMarker and clearMarkers can toggle them.
     */
    override fun drawRouteSegment(startPoint: LatLng2, endPoint: LatLng2, z: Boolean) {
        if (z) {
            val point = Point(startPoint.latitude, startPoint.longitude)
            val placemark = mapView?.map?.mapObjects?.addPlacemark(point)!!
            placemark.setIcon(ImageProvider.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_track_start_stop)))
            placemark.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.5f)))
            placemark.setZIndex(27.0f)
            startMarker = placemark
            return
        }

        val startPoint2D = Point(startPoint.latitude, startPoint.longitude)
        val startPlacemark = mapView?.map?.mapObjects?.addPlacemark(startPoint2D)!!
        startPlacemark.setIcon(ImageProvider.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_route_start)))
        startPlacemark.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))
        startPlacemark.setZIndex(27.0f)
        startMarker = startPlacemark

        val endPoint2D = toPoint(endPoint.latitude, endPoint.longitude)
        val endPlacemark = mapView?.map?.mapObjects?.addPlacemark(endPoint2D)!!
        endPlacemark.setIcon(ImageProvider.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_route_finish)))
        endPlacemark.setZIndex(27.0f)
        endPlacemark.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))
        finishMarker = endPlacemark
    }

    /**
     * Starts MapKit before the view, and onStop2 stops them in the reverse order.
     */
    override fun onStart2(activity: Activity) {
        super.onStart2(activity)
        MapKitFactory.getInstance().onStart()
        mapView!!.onStart()
    }

    override fun onStop2(activity: Activity) {
        mapView!!.onStop()
        MapKitFactory.getInstance().onStop()
        super.onStop2(activity)
    }

    /**
     * Does nothing until onCreateView has created the traffic layer, and exceptions are dropped
     * silently.
     */
    override fun setTrafficEnabled(z: Boolean) {
        try {
            trafficLayer?.setTrafficVisible(z)
        } catch (e: Exception) { }
    }

    /**
     * With z true, the camera jumps to the unit at zoom 16. Otherwise it keeps the current zoom.
     * Azimuth and tilt are kept either way.
     */
    override fun followMarker(unitMarker: UnitMarker, z: Boolean) {
        val currentPosition = mapView!!.map.cameraPosition
        val zoom = if (z) 16.0f else currentPosition.zoom
        val newPosition = CameraPosition(
            toPoint(unitMarker.latitude, unitMarker.longitude),
            zoom,
            currentPosition.azimuth,
            currentPosition.tilt
        )
        mapView?.map?.move(newPosition, Animation(Animation.Type.SMOOTH, 0.0f), null)
    }

    /**
     * Fits the camera to the bounding box of all unit positions, inset by the padding dimension
     * plus topPadding. An empty list leaves the camera unchanged.
     */
    override fun showUnitMarkers(unitMarkers: List<UnitMarker>) {
        if (unitMarkers.isEmpty()) {
            return
        }
        
        val points = ArrayList<Point>()
        for (marker in unitMarkers) {
            points.add(Point(marker.latitude, marker.longitude))
        }
        
        val padding = resources!!.getDimension(R.dimen.center_on_map_padding).toInt()
        
        // Unlike centerOnEvent, the focus rect is set at once, using the view size at the time of
        // the call.
        mapView!!.setFocusRect(
            ScreenRect(
                ScreenPoint(padding.toFloat(), (padding + topPadding).toFloat()),
                ScreenPoint((mapView!!.width() - padding).toFloat(), (mapView!!.height() - padding).toFloat())
            )
        )
        
        mapView!!.map.move(
            mapView!!.map.cameraPosition(BoundingBoxHelper.getBounds(Polyline(points))),
            Animation(Animation.Type.SMOOTH, 0.0f),
            null
        )
    }

    override fun setCameraChangeListener(e: CameraMoveListener?) {
        cameraListener = e
    }

    override fun createUnitMarker(unit: UnitModel, selected: Boolean): UnitMarker {
        return UnitMarker.fromUnit(unit)
    }

    /**
     * Removes the start marker, end marker and route. Slots that are null or not map objects are
     * skipped by removeMapObject.
     */
    override fun removeEventMarker(eventMarker: EventMarkerHolder) {
        removeMapObject(eventMarker.data.startMarker)
        removeMapObject(eventMarker.data.endMarker)
        removeMapObject(eventMarker.data.route)
    }

    override fun showEventMarker(eventMarker: EventMarkerHolder) {
    }

    /**
     * Zooms out by one level over 0.3 s. cameraChangeListener raises the result back to
     * minZoomOverride if it falls below it.
     */
    override fun zoomOut() {
        val position = mapView!!.map.cameraPosition
        val newPosition = CameraPosition(position.target, position.zoom - 1, position.azimuth, position.tilt)
        mapView!!.map.move(newPosition, Animation(Animation.Type.SMOOTH, 0.3f), null)
        cameraListener?.onCameraChanged(0.0, 0.0, getZoom(), 0.0f)
    }

    /**
     * Hides the route endpoints and every unit icon and label before centring on the event at zoom
     * 16. The hiding happens even when the event has no placemark and the method returns early.
     * clearMarkers makes them visible again.
     */
    override fun showTrackEventMarker(eventMarker: TrackMapEventMarker) {
        startMarker?.isVisible = false
        finishMarker?.isVisible = false
        unitMapObjects?.forEach { it.setVisible(false) }
        
        val markerExtra = eventMarker.extra
        if (markerExtra !is PlacemarkMapObject) {
            return
        }

        try {
            val position = CameraPosition(markerExtra.geometry, 16.0f, 0.0f, 0.0f)
            mapView!!.map.move(position, Animation(Animation.Type.SMOOTH, 0.0f), null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createPoint(lat: Double, lng: Double): TrackMapEventMarker {
        return TrackMapEventMarker.create(lat, lng)
    }

    /**
     * Tilt is forced to 0. The focus rect covers the whole view below topPadding, so the camera
     * target is centred in that area. With topPadding 120 on a 1080×1920 view, the rect is (0,
     * 120)–(1080, 1920).
     */
    override fun setCameraPosition(mapCameraPosition: MapCameraState) {
        val point = toPoint(mapCameraPosition.latitude, mapCameraPosition.longitude)
        val position = CameraPosition(point, mapCameraPosition.zoom, mapCameraPosition.bearing, 0.0f)
        
        val topLeft = ScreenPoint(0.0f, topPadding.toFloat())
        val width = mapView!!.width().toFloat()
        val height = mapView!!.height().toFloat()
        val bottomRight = ScreenPoint(width, height)
        
        mapView!!.setFocusRect(ScreenRect(topLeft, bottomRight))
        mapView!!.map.move(position, Animation(Animation.Type.SMOOTH, 0.0f), null)
    }

    /**
     * Inflates the layout, creates the traffic layer on the map window, runs setupMap, starts
     * MapKit and the view, and then turns night mode on when the system is in night mode. A
     * failure while setting night mode is printed and does not stop the view from being returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_yandex_map, container, false)
        mapView = view.findViewById<MapView>(R.id.mapView)

        val mapKit = MapKitFactory.getInstance()
        // The traffic layer is created once per view and stays in the field for setTrafficEnabled.
        trafficLayer = mapKit.createTrafficLayer(mapView!!.mapWindow)

        setupMap(view)

        MapKitFactory.getInstance().onStart()
        mapView!!.onStart()

        try {
            val map = mapView!!.map
            val nightModeEnabled = (activity!!.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            map.setNightModeEnabled(nightModeEnabled)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view
    }

    /**
     * Returns maxZoomOverride when one is set. Otherwise it returns the map's own maximum, which
     * requires mapView.
     */
    override fun getMaxZoom(): Float {
        val maxZoom = maxZoomOverride
        if (maxZoom != null) {
            return maxZoom.toFloat()
        }
        return mapView!!.map.maxZoom
    }

    /**
     * Removes every object from the map's object collection, including unit markers, event markers
     * and trace lines.
     */
    override fun setMapLayer(mapLayer: MapLayerValidator, url: String, session: String, lastModified: Long, enabled: Boolean) {
        mapView?.map?.mapObjects?.clear()
    }

    override fun setZoomChangeListener(k: ReadyListener?) {
        zoomChangeListener = k
    }

    /**
     * Unregisters the listeners that setupMap added, clears all map objects and stops the view and
     * MapKit before the base class tears down the view.
     */
    override fun onDestroyView(view: View) {
        mapView?.map?.removeCameraListener(cameraChangeListener)
        mapView?.map?.removeInputListener(inputListener)
        mapView?.map?.mapObjects?.clear()

        mapView?.onStop()
        MapKitFactory.getInstance().onStop()
        super.onDestroyView(view)
    }

    /**
     * Same camera behaviour as followMarker: z true forces zoom 16, and azimuth and tilt are kept.
     */
    override fun showUnitMarker(marker: UnitMarker, z: Boolean) {
        val currentPosition = mapView!!.map.cameraPosition
        val zoom = if (z) 16.0f else currentPosition.zoom
        val newPosition = CameraPosition(
            toPoint(marker.latitude, marker.longitude),
            zoom,
            currentPosition.azimuth,
            currentPosition.tilt
        )
        mapView!!.map.move(newPosition, Animation(Animation.Type.SMOOTH, 0.0f), null)
    }

    /**
     * Moves the icon, name label and driver label to (position.first, position.second), read as
     * latitude and longitude. Each move has its own try, so a failure on one object does not stop
     * the others. The marker-placed listener is then notified.
     */
    override fun moveMarker(unitMarkerFrom: UnitMarker, position: Pair<Double, Double>) {
        val markerObj = unitMarkerFrom.markerInfo
        val nameObj = unitMarkerFrom.extraData
        val routeObj = unitMarkerFrom.routeData
        
        try {
            if (markerObj != null && markerObj is PlacemarkMapObject) {
                markerObj.geometry = toPoint(position.first, position.second)
            }
        } catch (e: Exception) { e.printStackTrace() }
        
        try {
            if (nameObj != null && nameObj is PlacemarkMapObject) {
                nameObj.geometry = toPoint(position.first, position.second)
            }
        } catch (e: Exception) { e.printStackTrace() }
        
        try {
            if (routeObj != null && routeObj is PlacemarkMapObject) {
                routeObj.geometry = toPoint(position.first, position.second)
            }
        } catch (e: Exception) { e.printStackTrace() }
        
        markerPlacedListener?.onUnitSelect(unitMarkerFrom)
    }

    override fun setShowUnitName(b: Boolean) {
        showUnitNames = b
    }

    /**
     * Turns zoom and scroll gestures and view clickability on or off together. Rotation and tilt
     * gestures are not changed here.
     */
    override fun setGesturesEnabled(enabled: Boolean) {
        gesturesEnabled = enabled
        mapView?.map?.setZoomGesturesEnabled(enabled)
        mapView?.map?.setScrollGesturesEnabled(enabled)
        mapView?.setClickable(enabled)
    }

    override fun setMapGestureListener(i: IdleListener?) {
        gestureListener = i
    }

    override fun removeTrackEventMarker(trackMapEventMarker: TrackMapEventMarker) {
        removeMapObject(trackMapEventMarker.extra)
    }

    /**
     * Moves the camera to a fixed target at zoom 4 over 0.3 s, keeping the current azimuth and
     * tilt.
     */
    override fun resetCamera() {
        val currentPosition = mapView!!.map.cameraPosition
        val newPosition = CameraPosition(
            toPoint(51.4934, 0.0098),
            4.0f,
            currentPosition.azimuth,
            currentPosition.tilt
        )
        mapView?.map?.move(newPosition, Animation(Animation.Type.SMOOTH, 0.3f), null)
    }

    /**
     * Keeps the current target and zoom, sets the azimuth to f and resets tilt to 0. It does
     * nothing when the camera position is unavailable.
     */
    override fun setBearing(f: Float) {
        val currentPosition = mapView?.map?.cameraPosition ?: return
        val newPosition = CameraPosition(
            currentPosition.target,
            currentPosition.zoom,
            f,
            0.0f
        )
        mapView!!.map.move(newPosition, Animation(Animation.Type.SMOOTH, 0.3f), null)
    }

    override fun setEventClusterListener(l: ValueListener?) {
        secondaryMarkerClickListener = l
    }

    /**
     * Draws a unit trace as two stacked polylines: a wide outline coloured from i2 at z 26 under a
     * thin line coloured from i1 at z 27. Nothing is drawn below zoom 13 or for an empty trace.
     */
    override fun drawTraceLine(unitTrace: UnitTrace, i1: Int, i2: Int) {
        val points = unitTrace.segments
        if (points.isEmpty()) {
            return
        }
        
        val map = mapView?.map ?: return
        val zoom = map.cameraPosition.zoom
        if (zoom < 13.0f) {
            return
        }
        
        val tracks = ArrayList<PolylineMapObject>()
        val routePoints = ArrayList<Point>()
        val colors1 = ArrayList<Int>()
        val colors2 = ArrayList<Int>()
        val colorIndices = ArrayList<Int>()
        // Alpha starts at 255 and drops by 17 per segment, reaching 0 at the 16th segment (255 −
        // 17 × 15 = 0) and staying there for any later segments.
        var alpha = 255
        var index = 1
        
        // Each following segment is drawn more transparent than the previous one
        for (track in points.values) {
            // Points from all segments are flattened in the map's value order. Each point gets its
            // own colour and a running index starting at 1.
            for (g in track) {
                routePoints.add(Point(g.latitude, g.longitude))
                colors1.add(ColorUtils.setAlphaComponent(i1, alpha))
                colors2.add(ColorUtils.setAlphaComponent(i2, alpha))
                colorIndices.add(index)
                index++
            }
            alpha = maxOf(alpha - 17, 0)
        }
        
        // A line with n points has n − 1 pieces, so the last index is dropped. For segments of 3
        // and 2 points, the indices 1–5 become 1–4.
        if (colorIndices.isNotEmpty()) {
            colorIndices.remove(colorIndices.last())
        }
        
        val route1 = map.mapObjects?.addPolyline(Polyline(routePoints))
        route1?.setStrokeColors(colorIndices)
        colors2.forEachIndexed { idx, color ->
            route1?.setPaletteColor(idx + 1, color)
        }
        route1?.setStrokeWidth(ViewUtils.dpToPxFloat(2.6999998f))
        route1?.setZIndex(26.0f)
        if (route1 != null) {
            tracks.add(route1)
        }
        
        val route2 = map.mapObjects?.addPolyline(Polyline(routePoints))
        route2?.setStrokeColors(colorIndices)
        colors1.forEachIndexed { idx, color ->
            route2?.setPaletteColor(idx, color)
        }
        route2?.setStrokeWidth(ViewUtils.dpToPxFloat(0.9f))
        route2?.setZIndex(27.0f)
        if (route2 != null) {
            tracks.add(route2)
        }
        
        // The polylines are stored so removeTraceLine can remove them later.
        unitTrace.overlay = TracePolylines(tracks)
    }

    /**
     * Drops the current geofence layer and builds a new one from the given URL and session.
     */
    override fun updateGeofences(url: String, session: String) {
        clearGeofences()
        refreshLayers(url, session)
    }

    /**
     * Returns a default MapCameraState when the map or camera is unavailable. Otherwise it copies
     * target, azimuth as bearing, and zoom.
     */
    override fun getCameraPosition(): MapCameraState {
        val state = MapCameraState()
        val position = mapView?.map?.cameraPosition ?: return state
        state.latitude = position.target.latitude
        state.longitude = position.target.longitude
        state.bearing = position.azimuth
        state.zoom = position.zoom
        return state
    }

    /**
     * Converts the map's visible region into app bounds using only its bottom-left and top-right
     * corners.
     */
    override fun getVisibleRegion(): app.trackmap.MapBounds {
        val visibleRegion = mapView!!.map.visibleRegion
        val bottomLeft = app.trackmap.LatLng2(
            visibleRegion.bottomLeft.latitude,
            visibleRegion.bottomLeft.longitude
        )
        val topRight = app.trackmap.LatLng2(
            visibleRegion.topRight.latitude,
            visibleRegion.topRight.longitude
        )
        return MapBounds(bottomLeft, topRight)
    }

    /**
     * Removes the unit's icon and both labels from the map and from unitMapObjects, so
     * clearMarkers will not show them again, and then notifies markerRemovedListener.
     */
    override fun removeMarker(unitMarker: UnitMarker) {
        removeMapObject(unitMarker.markerInfo)
        removeMapObject(unitMarker.extraData)
        removeMapObject(unitMarker.routeData)
        unitMapObjects?.removeAll { it == unitMarker.markerInfo || it == unitMarker.extraData || it == unitMarker.routeData }
        markerRemovedListener?.onUnitClick(unitMarker)
    }

    override fun setShowDriverName(c: Boolean) {
        showDriverNames = c
    }

    override fun setMapReadyListener(j: InfoClickListener?) {
        mapReadyListener = j
    }

    override fun setLongPressListener(h: PointClickListener?) {
        mapLongTapListener = h
    }

    override fun setMarkerPlacedListener(n: UnitSelectListener?) {
        markerPlacedListener = n
    }

    override fun getLocationEventMarker(unitEvent: UnitEvent): TrackMapEventMarker {
        return TrackMapEventMarker.fromUnitEvent(unitEvent)
    }

    override fun getZoom(): Float {
        return mapView?.map?.cameraPosition?.zoom ?: 0.0f
    }

    /**
     * Ignores paddings that would leave less than 150 dp of display height or 80 dp of width. Only
     * the bottom value becomes view padding, and top is kept for focus rects. If 150 dp is 450 px
     * on a 1920 px display, top 900 with bottom 600 leaves 420 px and is rejected.
     */
    override fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int, animate: Boolean) {
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        
        if (displayMetrics.heightPixels - top - bottom < ViewUtils.dpToPxInt(150.0f) || 
            displayMetrics.widthPixels - left - right < ViewUtils.dpToPxInt(80.0f)) {
            return
        }
        
        mapView?.setPadding(0, 0, 0, bottom)
        topPadding = top
    }

    override fun getMapReadyListener(): InfoClickListener? {
        return mapReadyListener
    }

    /**
     * TRIP and TOTAL events get an outlined route with visible endpoints, SPEEDING gets a red
     * route with hidden endpoints, and any other type gets a single placemark.
     */
    override fun createEventMarker(event: UnitEvent): EventMarkerHolder {
        val type = EventType.fromCode(event.type)
        return when {
            type == EventType.TRIP || type == EventType.TOTAL -> addTripTrackMarkers(event)
            type == EventType.SPEEDING -> addSpeedingTrackMarkers(event)
            else -> addEventMarker(event)
        }
    }

    /**
     * Returns minZoomOverride when one is set. Otherwise it returns the map's own minimum.
     */
    override fun getMinZoom(): Float {
        val minZoom = minZoomOverride
        if (minZoom != null) {
            return minZoom.toFloat()
        }
        return mapView!!.map.minZoom
    }

    override fun setUnitClusterListener(l: ValueListener?) {
        markerClickListener = l
    }

    /**
     * Creates a marker with id -1 and empty texts for the user's location. It is not added to
     * unitMapObjects and gets no tap listener, so track-event hiding and marker taps leave it
     * alone.
     */
    override fun addLocationMarker(currentLocation: Location, myLocationBitmap: Bitmap): UnitMarker {
        val marker = UnitMarker(-1L, currentLocation.latitude, currentLocation.longitude, "", "")
        
        val point = toPoint(marker.latitude, marker.longitude)
        val placemark = mapView?.map?.mapObjects?.addPlacemark(point)!!
        placemark.setIcon(ImageProvider.fromBitmap(myLocationBitmap))
        placemark.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.5f)).setFlat(true))
        marker.markerInfo = placemark
        
        return marker
    }

    /**
     * Rejects paddings that leave less than 80 dp of the display in either direction. Otherwise,
     * after 200 ms, it fits the southwest and northeast corners into the view inset by padding on
     * every side, with topPadding added at the top.
     */
    override fun moveToRegion(geoRect: MapBounds, padding: Int) {
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        
        if (displayMetrics.heightPixels - padding < ViewUtils.dpToPxInt(80.0f) || 
            displayMetrics.widthPixels - padding < ViewUtils.dpToPxInt(80.0f)) {
            return
        }
        
        val points = ArrayList<Point>()
        points.add(toPoint(geoRect.southwest.latitude, geoRect.southwest.longitude))
        points.add(toPoint(geoRect.northeast.latitude, geoRect.northeast.longitude))
        
        mapView!!.postDelayed({
            val rect = ScreenRect(
                ScreenPoint(padding.toFloat(), (padding + topPadding).toFloat()),
                ScreenPoint((mapView!!.width() - padding).toFloat(), (mapView!!.height() - padding).toFloat())
            )
            
            // Skip when the padding leaves no usable area
            if (rect.topLeft.x >= rect.bottomRight.x || rect.topLeft.y >= rect.bottomRight.y) {
                return@postDelayed
            }
            
            mapView!!.setFocusRect(rect)
            mapView!!.map.move(
                mapView!!.map.cameraPosition(BoundingBoxHelper.getBounds(Polyline(points))),
                Animation(Animation.Type.SMOOTH, 0.0f),
                null
            )
        }, 200L)
    }

    override fun toScreenPoint(lat: Double, lng: Double): android.graphics.Point {
        val point = mapView?.mapWindow?.worldToScreen(toPoint(lat, lng))
        // Screen coordinates are truncated to whole pixels, and the !! throws if no screen point
        // was produced.
        return android.graphics.Point(point!!.x.toInt(), point.y.toInt())
    }

    override fun fromScreenPoint(x: Float, y: Float): LatLng2? {
        // Returns null when the view is missing or the screen point maps to no world position.
        val point = mapView?.mapWindow?.screenToWorld(ScreenPoint(x, y))
        if (point != null) {
            return LatLng2(point.latitude, point.longitude)
        }
        return null
    }

    override fun createMarkerAt(lat: Double, lng: Double): UnitMarker {
        return UnitMarker.create(lat, lng)
    }

    /**
     * Stores the limits and then clamps the current camera at once. Both checks compare against
     * the zoom read before the first move.
     */
    override fun setZoomLevel(minZoom: Int, maxZoom: Int) {
        minZoomOverride = minZoom
        maxZoomOverride = maxZoom
        
        val currentPosition = mapView?.map?.cameraPosition ?: return
        if (currentPosition.zoom > maxZoom) {
            mapView!!.map.move(
                CameraPosition(currentPosition.target, maxZoom.toFloat(), currentPosition.azimuth, currentPosition.tilt)
            )
        }
        if (currentPosition.zoom < minZoom) {
            mapView!!.map.move(
                CameraPosition(currentPosition.target, minZoom.toFloat(), currentPosition.azimuth, currentPosition.tilt)
            )
        }
    }

    override fun setMapClickListener(g: LocationClickListener?) {
        mapTapListener = g
    }

    /**
     * Makes visible again everything that showTrackEventMarker hid. No object is removed from the
     * map.
     */
    override fun clearMarkers() {
        startMarker?.isVisible = true
        finishMarker?.isVisible = true
        unitMapObjects?.forEach { it.setVisible(true) }
    }

    /**
     * Replaces any valid geofence layer with a new cacheable PNG tile layer named "geofence". The
     * layer uses a fresh TileUrlProvider, the shared image provider and the spherical Mercator
     * projection.
     */
    override fun refreshLayers(url: String, session: String) {
        if (geofenceLayer != null && geofenceLayer!!.isValid) {
            try {
                geofenceLayer?.clear()
                geofenceLayer?.remove()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            geofenceLayer = null
        }

        // Kept in a field as well as passed to addLayer, so the provider stays referenced while
        // its layer is in use.
        val tileUrlProvider = TileUrlProvider(url, session)
        this.tileUrlProvider = tileUrlProvider
        
        val map = mapView!!.map
        val options = LayerOptions().setCacheable(true)
        geofenceLayer = map.addLayer("geofence", "image/png", options, tileUrlProvider, imageUrlProvider, projection)
        // The new layer is invalidated right after it is added, which makes it request its tiles.
        geofenceLayer?.invalidate("")
    }
}

/** The polylines a unit trace was drawn with, kept on the trace so that exactly these come off again. */
private class TracePolylines(val polylines: List<PolylineMapObject>)
