/*
 * Puts the app's map interface onto a Google Maps view hosted in a Conductor controller.
 * onCreateView inflates or reuses a cached view and initMapView waits for the GoogleMap, installs
 * its listeners and stores it in map. Until then, most methods do nothing or throw on map!!.
 * Markers, routes and event points start as MarkerOptions or PolylineOptions and are swapped for
 * live Marker or Polyline objects when added, so every remove method checks the live type first.
 * setMapLayer builds the tile provider on the IO dispatcher, then swaps tile overlays and map type
 * on the main thread, and several pieces of tile state live in the companion object shared by all
 * instances.
 */
package map.google

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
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
import app.map.TileUrlProvider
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
import com.bluelinelabs.conductor.Controller
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.jalberix.bravaro.domain.entities.Location
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.MainActivity
import com.jakewharton.disklrucache.DiskLruCache
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import layers.MapLayerValidator
import online.iotplatform.iotsolution.R
import trace.UnitTrace
import model.UnitModel
import utils.ViewUtils
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

/**
 * The GoogleMap is not held until the getMapAsync callback in initMapView sets map, so any caller
 * must wait for the map-ready listener before relying on camera, projection or marker calls.
 */
class GoogleMapController : Controller(), MapView2 {

    /**
     * Cancels only the two tile-loading coroutines; overlays, markers and the map itself stay as
     * they are.
     */
    override fun release() {
        cancelJobs()
    }

    /**
     * The overlay coroutine in setMapLayer awaits this deferred before swapping overlays, so it
     * must be assigned before that coroutine starts.
     */
    fun getMapLayerJob(): Deferred<Unit>? = mapLayerJob

    fun getMarkerRemovedListener(): UnitClickListener? = markerRemovedListener

    fun getMapGestureListener(): IdleListener? = mapGestureListener

    fun getCameraMoveListener(): CameraMoveListener? = cameraMoveListener

    fun getMapClickListener(): LocationClickListener? = mapClickListener

    fun getLongPressListener(): PointClickListener? = longPressListener

    fun getZoomChangeListener(): ReadyListener? = zoomChangeListener

    fun getSelectionCallback(): ValueListener? = pointListener

    fun getTrackListener(): ValueListener? = trackListener

    override fun getMapReadyListener(): InfoClickListener? = mapReadyListener

    /**
     * The key into MainActivity.viewsByTag is the class name of the grandparent controller, so
     * every map under grandparents of the same class shares one cached view; if either parent is
     * missing the key falls back to the fixed "Controller".
     */
    fun getControllerKey(): String =
        parentController?.parentController?.javaClass?.name ?: "Controller"

    /**
     * Switches only scroll and zoom gestures; rotate and tilt settings are left alone. Before the
     * map is ready only the view's clickability changes and the gesture flags are not replayed
     * later.
     */
    override fun setGesturesEnabled(enabled: Boolean) {
        compassEnabled = enabled
        map?.apply {
            uiSettings.isScrollGesturesEnabled = enabled
            uiSettings.isZoomGesturesEnabled = enabled
        }
        mapView?.apply {
            isClickable = enabled
        }
    }

    override fun setMapGestureListener(listener: IdleListener?) {
        mapGestureListener = listener
    }

    override fun setTrafficEnabled(enabled: Boolean) {
        // A non-null mapType only means the map exists. If the map is not ready yet, the request
        // is dropped and the session flag is forced to false, so setMapLayer will later apply
        // traffic off.
        if (map?.mapType != null) {
            map?.isTrafficEnabled = enabled
            sessionTrafficEnabled = enabled
        } else {
            sessionTrafficEnabled = false
        }
    }

    /**
     * The flag set here is read by setMarkerImage, where it decides whether the unit-name label is
     * added and how high the driver label sits.
     */
    override fun setShowUnitName(enabled: Boolean) {
        zoomEnabled = enabled
    }

    /**
     * Two jumps without animation, zoom first and then centre, so the end state is zoom 4 at the
     * given point whatever the camera was.
     */
    override fun resetCamera() {
        map?.moveCamera(CameraUpdateFactory.zoomTo(4F))
        map?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(51.4934, 0.0098)))
    }

    /**
     * Keeps the current target and zoom, replaces the bearing and always levels the tilt to 0;
     * nothing happens before the map is ready.
     */
    override fun setBearing(bearing: Float) {
        map?.cameraPosition?.let { position ->
            val cf = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder().target(position.target).zoom(position.zoom).bearing(bearing).tilt(0F).build()
            )
            map?.animateCamera(cf)
        }
    }

    override fun setCameraPosition(mapCameraPosition: MapCameraState) {
        // Requests made before the map is ready are ignored, not queued.
        if (map?.cameraPosition != null) {
            val cf = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(LatLng(mapCameraPosition.latitude, mapCameraPosition.longitude))
                    .zoom(mapCameraPosition.zoom).bearing(mapCameraPosition.bearing).tilt(0F).build()
            )
            map?.animateCamera(cf)
        }
    }

    override fun drawTraceLine(unitTrace: UnitTrace, color: Int, outlineColor: Int) {
        // A trace is drawn only when a map exists; earlier polylines of the same trace are not
        // removed here, so removeTraceLine must run before a redraw or the old lines stay with no
        // reference left to them.
        val googleMap = map ?: return
        // Traces are drawn only at zoom 13 or closer. Otherwise nothing is added and overlay is
        // left unchanged.
        if (googleMap.cameraPosition.zoom < 13F) return
        val lines: MutableList<Polyline> = mutableListOf()
        // Shared alpha for both lines of a segment, stepped down per segment so later segments
        // fade.
        var opacity = 255
        // Each segment becomes two polylines: a 6dp outline at z 26 under a 3dp colour line at z
        // 27, both with the segment's current alpha.
        unitTrace.segments.forEach {
            val line1: PolylineOptions = PolylineOptions().width(ViewUtils.dpToPxFloat(6f).toFloat())
                .color(ColorUtils.setAlphaComponent(outlineColor, opacity)).zIndex(26F).geodesic(true)
                .addAll(it.value.map { point -> LatLng(point.latitude, point.longitude) })
            val line2: PolylineOptions = PolylineOptions().width(ViewUtils.dpToPxFloat(3f).toFloat())
                .color(ColorUtils.setAlphaComponent(color, opacity)).zIndex(27F).geodesic(true)
                .addAll(it.value.map { point -> LatLng(point.latitude, point.longitude) })
            // Worked example: segments get alpha 255, 238, 221 and so on; the 16th segment reaches
            // 255 - 15 * 17 = 0, and every segment after it stays at 0.
            opacity = (opacity - 17).coerceAtLeast(0)
            map?.addPolyline(line1)?.let { line ->
                lines.add(line)
            }
            map?.addPolyline(line2)?.let { line ->
                lines.add(line)
            }
        }
        // With no segments, or if the map vanished, the previous overlay object is kept as it was.
        if (lines.isNotEmpty()) {
            unitTrace.overlay = TracePolylines(lines)
        }
    }

    override fun removeTraceLine(unitTrace: UnitTrace) {
        // Only polylines stored by drawTraceLine are removed; an overlay of any other type is
        // ignored.
        val polylines = unitTrace.overlay as? TracePolylines
        polylines?.polylines?.forEach {
            it.remove()
        }
    }

    override fun setZoomChangeListener(listener: ReadyListener?) {
        this.zoomChangeListener = listener
    }

    override fun setCameraChangeListener(listener: CameraMoveListener?) {
        this.cameraMoveListener = listener
    }

    override fun setMarkerPlacedListener(listener: UnitSelectListener?) {
        this.markerPlacedListener = listener
    }

    override fun setLongPressListener(listener: PointClickListener?) {
        this.longPressListener = listener
    }

    override fun setMapClickListener(listener: LocationClickListener?) {
        this.mapClickListener = listener
    }

    override fun setMapReadyListener(listener: InfoClickListener?) {
        this.mapReadyListener = listener
    }

    override fun setUnitClusterListener(selectionCallback: ValueListener?) {
        this.pointListener = selectionCallback
    }

    override fun setEventClusterListener(listener: ValueListener?) {
        this.trackListener = listener
    }

    /**
     * An empty list returns early because LatLngBounds.Builder.build throws when no point was
     * included.
     */
    override fun showUnitMarkers(unitMarker: List<UnitMarker>) {
        if (unitMarker.isEmpty()) return
        val boundsBuilder = LatLngBounds.Builder()
        unitMarker.forEach { marker ->
            boundsBuilder.include(LatLng(marker.latitude, marker.longitude))
        }
        // Needs the controller's resources, so this throws if called while the controller has
        // none.
        val padding = (resources!!.getDimension(R.dimen.center_on_map_padding)).toInt()
        var cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding)
        // Fits all markers inside the padded viewport. A single marker or a tight cluster would
        // zoom very close, so onFinish clamps to 16: a fit that ends at zoom 19 is animated back
        // out to 16. An interrupted animation runs onCancel, which does nothing, so no clamp
        // happens then.
        map?.let { googleMap ->
            googleMap.animateCamera(cameraUpdate, object : GoogleMap.CancelableCallback {
                override fun onCancel() {
                }

                override fun onFinish() {
                    if (googleMap.cameraPosition.zoom > 16f) {
                        cameraUpdate = CameraUpdateFactory.zoomTo(16f)
                        map?.animateCamera(cameraUpdate)
                    }
                }
            })
        }
    }

    /**
     * Builds MarkerOptions only; nothing reaches the map until setMarkerImage adds them. A
     * selected unit is drawn at z 27 and others at z 26, and the icon is left for setMarkerImage
     * to set.
     */
    override fun createUnitMarker(unit: UnitModel, isSelected: Boolean): UnitMarker {
        val marker = UnitMarker.fromUnit(unit)
        val positionCluster: MarkerOptions = MarkerOptions().position(LatLng(marker.latitude, marker.longitude))
            .anchor(0.5f, 0.5f).zIndex(if (isSelected) 27f else 26f).flat(true)
        marker.marker = positionCluster

        // The label anchor v of -1.8 places the label image 1.8 label heights below the unit's
        // position; any failure is rethrown as a new Exception carrying only device model, SDK
        // level and map state, without the original cause.
        try {
            val positionUnitName: MarkerOptions = createTextMarker(marker.name, marker.latitude, marker.longitude, isSelected, 0.5f, -1.8f)
            marker.nameMarker = positionUnitName
        } catch (e: Exception) { throw Exception("${Build.MODEL}, ${Build.VERSION.SDK_INT}, is_map_enable=${map != null}, is_map_ready=${mapReady}") }

        marker.drivers?.let { drivers ->
            if (drivers.isNotEmpty()) {
                try {
                    // One driver shows that driver's text; three drivers show "3 " followed by the
                    // localised drivers string. The label sits at -2.8, one label height below the
                    // name label.
                    val textValue =
                        if (drivers.size == 1) drivers.first() else "${drivers.size} ${activity?.getString(R.string.map_drivers)}"
                    val positionDriversName: MarkerOptions = createTextMarker(textValue, marker.latitude, marker.longitude, isSelected, 0.5f, -2.8f)
                    marker.driverNameMarker = positionDriversName
                } catch (e: Exception) { throw Exception("${Build.MODEL}, ${Build.VERSION.SDK_INT}, is_map_enable=${map != null}, is_map_ready=${mapReady}") }
            }
        }
        return marker
    }

    override fun moveMarker(
        unitMarkerFrom: UnitMarker,
        position: Pair<Double, Double>
    ) {
        // Only live markers move; if setMarkerImage has not run yet, the options stay where they
        // were. Unlike updateLocationMarker, the model's latitude and longitude are not changed.
        unitMarkerFrom.marker?.let { marker ->
            if (marker is Marker) {
                marker.position = LatLng(
                    position.first,
                    position.second
                )
                // The placed listener fires only when the main marker moved, before the labels are
                // repositioned.
                getMarkerPlacedListener()?.onUnitSelect(unitMarkerFrom)
            }
        }
        unitMarkerFrom.nameMarker?.let { nameMarker ->
            if (nameMarker is Marker) {
                nameMarker.position = LatLng(
                    position.first,
                    position.second
                )
            }
        }
        unitMarkerFrom.driverNameMarker?.let { driverNameMarker ->
            if (driverNameMarker is Marker) {
                driverNameMarker.position = LatLng(
                    position.first,
                    position.second
                )
            }
        }
    }

    fun getMarkerPlacedListener(): UnitSelectListener? = markerPlacedListener

    override fun showUnitMarker(unitMarker: UnitMarker, isSelected: Boolean) {
        // Jumps without animation and throws if the map is not ready. Selecting zooms to 16,
        // otherwise the zoom stays, and tilt and bearing are kept in both cases.
        val position = map!!.cameraPosition
        val cameraPosition = CameraPosition(LatLng(unitMarker.latitude, unitMarker.longitude), if (isSelected) 16f else position.zoom, position.tilt, position.bearing)
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
        map?.moveCamera(cameraUpdate)
    }

    override fun updateGeofences(baseUrl: String, sid: String) {
        // Drops the current session overlay and adds a fresh one built with the new URL and
        // session values.
        clearGeofences()
        refreshLayers(baseUrl, sid)
    }

    override fun followMarker(unitMarker: UnitMarker, visibility: Boolean) {
        // When visible is true the zoom is set to 16 first, then the camera centres on the marker;
        // otherwise only the centre changes.
        if (visibility)
            map?.moveCamera(CameraUpdateFactory.zoomTo(16f))
        map?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(unitMarker.latitude, unitMarker.longitude)))
    }

    override fun getCameraPosition(): MapCameraState {
        // If the map is not ready, the caller gets the default-constructed state, not an error.
        val unitMarkerPresentation = MapCameraState()
        map?.cameraPosition?.let {
            unitMarkerPresentation.latitude = it.target.latitude
            unitMarkerPresentation.longitude = it.target.longitude
            unitMarkerPresentation.bearing = it.bearing
            unitMarkerPresentation.zoom = it.zoom
        }
        return unitMarkerPresentation
    }

    override fun getVisibleRegion(): MapBounds {
        // Throws if the map or its projection is not available yet.
        val cc = map?.projection?.visibleRegion!!
        val southwest = cc.latLngBounds.southwest
        val northeast = cc.latLngBounds.northeast
        return MapBounds(
            LatLng2(southwest.latitude, southwest.longitude),
            LatLng2(northeast.latitude, northeast.longitude)
        )
    }

    override fun clearMarkers() {
        // Makes visible again the route pins and the unit markers that showTrackEventMarker hid;
        // nothing is removed from the map.
        routeStartMarker?.isVisible = true
        routeFinishMarker?.isVisible = true
        unitMarkers?.forEach {
            it.isVisible = true
        }
    }

    override fun clearGeofences() {
        // Only the session overlay added by refreshLayers is removed; base and layer overlays
        // stay.
        sessionTileOverlay?.let {
            sessionTileOverlay?.remove()
            sessionTileOverlay = null
        }
    }

    override fun zoomOut() {
        map?.animateCamera(CameraUpdateFactory.zoomOut())
        // The listener gets a 0,0 target and 0 bearing. The zoom is read right after the animation
        // starts, so it need not be the final level; the idle listener in initMapView reports the
        // settled camera.
        getCameraMoveListener()?.onCameraChanged(0.0, 0.0, getZoom(), 0.0f)
    }

    override fun updateLocationMarker(
        unitMarker: UnitMarker,
        currentLocation: Location
    ): UnitMarker {
        // Both the model's coordinates and the live marker are updated, so later bounds and follow
        // calls see the new position.
        unitMarker.latitude = currentLocation.latitude
        unitMarker.longitude = currentLocation.longitude
        unitMarker.marker?.let { marker ->
            if (marker is Marker) {
                marker.position = LatLng(currentLocation.latitude, currentLocation.longitude)
            }
        }
        return unitMarker
    }

    override fun addLocationMarker(
        currentLocation: Location,
        myLocationBitmap: Bitmap
    ): UnitMarker {
        // The location marker uses id -1 and empty text fields, so it is not tied to a unit.
        val marker = UnitMarker(
            -1L,
            currentLocation.latitude,
            currentLocation.longitude,
            "",
            ""
        )
        val positionCluster: MarkerOptions = MarkerOptions().position(LatLng(marker.latitude, marker.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(myLocationBitmap)).anchor(0.5f, 0.5f).zIndex(27f).flat(true)
        // Unlike unit markers, this one is added at once at z 27; the returned holder has no
        // marker if the map is not ready.
        marker.marker = map?.addMarker(positionCluster)

        return marker
    }

    override fun showTrackEventMarker(eventMarker: TrackMapEventMarker) {
        // All tracked pins and unit markers are hidden so that only the event stands out;
        // clearMarkers shows them again.
        routeStartMarker?.isVisible = false
        routeFinishMarker?.isVisible = false
        unitMarkers?.forEach {
            it.isVisible = false
        }
        val marker = eventMarker.extra
        // The camera moves only after setIcon has turned extra into a live Marker; with plain
        // options it returns after hiding.
        if (marker !is Marker) return

        // Zooms to 16 on the event; a failing animation is logged and the hidden markers stay
        // hidden.
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(marker.position, 16f)
        try {
            map?.animateCamera(cameraUpdate)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun createMarkerAt(
        curLatitude: Double,
        curLongitude: Double
    ): UnitMarker {
        val marker = UnitMarker.create(
            curLatitude,
            curLongitude
        )

        // A bare position with a centred anchor; icon and z-index are left for setMarkerImage.
        val positionCluster: MarkerOptions = MarkerOptions().position(LatLng(marker.latitude, marker.longitude))
            .anchor(0.5f, 0.5f)
        marker.marker = positionCluster

        return marker
    }

    override fun setMarkerRemovedListener(listener: UnitClickListener?) {
        this.markerRemovedListener = listener
    }

    override fun setMarkerImage(unitMarker: UnitMarker, bitmapDescriptor: Bitmap) {
        // The list is replaced on every call, so clearMarkers and showTrackEventMarker only reach
        // markers added by the most recent call.
        unitMarkers = mutableListOf<Marker>()
        unitMarker.marker?.let { marker ->
            if (marker is MarkerOptions) {
                marker.icon(BitmapDescriptorFactory.fromBitmap(bitmapDescriptor))
                marker.zIndex(if (unitMarker.selected) 27f else 26f)

                // Throws if the map is not ready.
                val positionCluster = map
                    ?.addMarker(marker)!!

                // The marker click hands the tag to the cluster renderers, which take the marker's cluster.
                positionCluster.tag = unitMarker.extra
                unitMarker.marker = positionCluster
                unitMarkers?.add(positionCluster)
                // The name label is added only when setShowUnitName enabled it; otherwise it stays
                // as options and is never drawn.
                unitMarker.nameMarker?.let { nameMarker ->
                    if (nameMarker is MarkerOptions && zoomEnabled) {
                        val positionUnitName = map
                            ?.addMarker(nameMarker)

                        unitMarker.nameMarker = positionUnitName
                        unitMarkers?.add(positionUnitName!!)
                    }
                }

                unitMarker.driverNameMarker?.let { driverNameMarker ->
                    if (driverNameMarker is MarkerOptions && rotatable) {
                        if (zoomEnabled) {
                            driverNameMarker.anchor(0.5f, -2.8f)
                        } else {
                            driverNameMarker.anchor(0.5f, -1.8f)
                        }
                        val positionDriverName = map
                            ?.addMarker(driverNameMarker)

                        unitMarker.driverNameMarker = positionDriverName
                        unitMarkers?.add(positionDriverName!!)
                    }
                }
                // Called once all layers for this unit are on the map.
                getMarkerPlacedListener()?.onUnitSelect(unitMarker)
            }
        }
    }

    override fun setIcon(
        trackMapEventMarker: TrackMapEventMarker,
        bitmapDescriptor: Bitmap
    ) {
        // Options are built fresh from the event's own coordinates, so anything stored earlier in
        // extra is replaced and anchor and z-index come from here.
        val marker =
            MarkerOptions().position(LatLng(trackMapEventMarker.latitude, trackMapEventMarker.longitude))
                .anchor(0.5f, 0.5f)
        trackMapEventMarker.extra = marker
        trackMapEventMarker.extra?.let { pointMarker ->
            if (pointMarker is MarkerOptions) {
                pointMarker.icon(BitmapDescriptorFactory.fromBitmap(bitmapDescriptor))
                pointMarker.zIndex(26f)

                val positionCluster = map
                    ?.addMarker(pointMarker)!!

                // The marker click listener passes this tag on to both value listeners.
                positionCluster.tag = trackMapEventMarker.tag
                trackMapEventMarker.extra = positionCluster
            }
        }
    }

    override fun createPoint(
        curLatitude: Double,
        curLongitude: Double
    ): TrackMapEventMarker {
        val tmp = TrackMapEventMarker.create(
            curLatitude,
            curLongitude
        )
        val point = MarkerOptions().position(LatLng(tmp.latitude, tmp.longitude))
            .anchor(0.5f, 0.5f)
        tmp.extra = point
        return tmp
    }

    override fun createEventMarker(event: UnitEvent): EventMarkerHolder {
        val type = EventType.fromCode(event.type)
        // TRIP and TOTAL give a route with visible start and finish pins, SPEEDING gives a route
        // whose pins start hidden, and every other type gives a single icon marker.
        return when (type) {
            EventType.TRIP, EventType.TOTAL -> {
                createTrackRoute(event)
            }
            EventType.SPEEDING -> {
                speedingRoute(event, event)
            }
            else -> {
                eventMarkerFor(event)
            }
        }
    }

    private fun eventMarkerFor(event: UnitEvent): EventMarkerHolder {
        // Requires event.from and both its coordinates; a null throws here.
        var lat = event.from!!.latitude!!
        var lon = event.from!!.longitude!!
        val type = EventType.fromCode(event.type)

        // Theft and fuelling events use latDiff and lonDiff instead, but only when both are
        // present; otherwise they fall back to the from position.
        if ((type == EventType.THEFT || type == EventType.FUELING) && event.latDiff != null && event.lonDiff != null) {
            lat = event.latDiff!!
            lon = event.lonDiff!!
        }

        val markerOptions: MarkerOptions = MarkerOptions().position(LatLng(lat, lon))
            .icon(BitmapDescriptorFactory.fromBitmap(EventIcons.getIcon(activity!!, event)))

        return EventMarkerHolder(EventMarkerData(markerOptions))
    }

    private fun speedingRoute(event: UnitEvent, trackEvent: UnitEvent): EventMarkerHolder {
        // The track must hold at least one point, because first on an empty list throws.
        val start = trackEvent.track.first()
        val stop = trackEvent.track.last()

        val startMarker: MarkerOptions = MarkerOptions().position(LatLng(start.latitude, start.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_route_start))).anchor(0.5f, 0.9f)
        // Both pins start hidden, so showEventMarker adds them to the map but they are not seen.
        startMarker.visible(false)

        val stopMarker: MarkerOptions = MarkerOptions().position(LatLng(stop.latitude, stop.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_route_finish))).anchor(0.5f, 0.9f)
        stopMarker.visible(false)

        // The route uses the critical colour at z 28, one step above trip routes at 27, and the
        // pins anchor at 0.9 so their tip sits on the point.
        val routeMarker: PolylineOptions = PolylineOptions().color(ContextCompat.getColor(activity!!, R.color.background_critical))
            .width(ViewUtils.dpToPx(3f).toFloat()).zIndex(28f).geodesic(true)
            .addAll(trackEvent.track.toLatLngs())
        val markerData = EventMarkerData(startMarker = startMarker, endMarker = stopMarker, route = routeMarker)
        return EventMarkerHolder(markerData)
    }

    private fun createTrackRoute(event: UnitEvent): EventMarkerHolder {
        // Same shape as the speeding route, but with visible pins and the track colour at z 27;
        // the track must not be empty.
        val start = event.track.first()
        val stop = event.track.last()
        val startMarker: MarkerOptions = MarkerOptions().position(LatLng(start.latitude, start.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_route_start))).anchor(0.5f, 0.9f)
        val stopMarker: MarkerOptions = MarkerOptions().position(LatLng(stop.latitude, stop.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_route_finish))).anchor(0.5f, 0.9f)
        val routeMarker: PolylineOptions =
            PolylineOptions().color(ContextCompat.getColor(activity!!, R.color.event_track))
                .width(ViewUtils.dpToPx(3f).toFloat()).zIndex(27f).geodesic(true)
                .addAll(event.track.toLatLngs())
        val markerData = EventMarkerData(startMarker = startMarker, endMarker = stopMarker, route = routeMarker)
        return EventMarkerHolder(markerData)
    }

    override fun setZoomLevel(limitM: Int, limitX: Int) {
        // The maximum gets 0.999 added so that the whole top level is reachable: limitX 18 allows
        // up to 18.999. The values also go to the companion, so getMinZoom and getMaxZoom report
        // them on every instance.
        map?.setMinZoomPreference(limitM.toFloat())
        map?.setMaxZoomPreference(limitX + 0.999f)
        minZoomOverride = limitM
        maxZoomOverride = limitX
    }

    override fun removeMarker(unitMarker: UnitMarker) {
        val marker = unitMarker.marker
        if (marker is Marker) {
            marker.remove()
        }
        val mnPositionMarker = unitMarker.nameMarker
        if (mnPositionMarker is Marker) {
            mnPositionMarker.remove()
        }
        val driverName = unitMarker.driverNameMarker
        if (driverName is Marker) {
            driverName.remove()
        }
        // The removed listener is called even when none of the three markers had been added to the
        // map.
        getMarkerRemovedListener()?.onUnitClick(unitMarker)
    }

    override fun removeTrackEventMarker(trackMapEventMarker: TrackMapEventMarker) {
        val marker = trackMapEventMarker.extra
        if (marker is Marker) {
            marker.remove()
        }
    }

    override fun removeEventMarker(eventMarker: EventMarkerHolder) {
        // A start marker still held as options was never drawn, so there is nothing to remove.
        val marker = eventMarker.data.startMarker
        if (marker is Marker) {
            marker.remove()
        }
        val finishMarker = eventMarker.data.endMarker
        if (finishMarker != null && finishMarker is Marker) {
            finishMarker.remove()
        }

        val routeMarker = eventMarker.data.route
        // Both the coloured route and its white stroke come off; options that were never shown are
        // skipped.
        if (routeMarker != null && routeMarker is Polyline) {
            routeMarker.remove()
        }
        val routeStroke = eventMarker.data.routeBg
        if (routeStroke != null && routeStroke is Polyline) {
            routeStroke.remove()
        }
    }

    override fun setShowDriverName(enabled: Boolean) {
        this.rotatable = enabled
    }

    override fun setMapLayer(mapLayer: MapLayerValidator, baseUrl: String, sessionId: String, time: Long, force: Boolean) {
        // The old type is read before clear so that an unchanged Google type can be detected.
        val mapViewOldValue: Int? = map?.mapType
        val mapViewNewValue: Int = when (mapLayer) {
            MapLayerValidator.GOOGLE_MAPS_HYBRID -> 4 // GoogleMap.MAP_TYPE_HYBRID
            MapLayerValidator.GOOGLE_MAPS_SATELLITE -> 2 // GoogleMap.MAP_TYPE_SATELLITE
            MapLayerValidator.GOOGLE_MAPS_TERRAIN -> 3 // GoogleMap.MAP_TYPE_TERRAIN
            MapLayerValidator.GOOGLE_MAPS -> 1 // GoogleMap.MAP_TYPE_NORMAL
            else -> 0 // GoogleMap.MAP_TYPE_NONE
        }

        // clear removes every marker, polyline and tile overlay from the map, even when the next
        // line returns early, so callers must redraw their content after any layer call.
        map?.clear()

        // Example: GOOGLE_MAPS while the map is already normal clears and returns without
        // reloading. Custom layers map to 0 and always reload.
        if (mapViewOldValue != null && mapViewOldValue == mapViewNewValue && mapViewOldValue != 0) return

        // Sets the process-wide http.agent property, so it affects every later HTTP request in the
        // app, not only tiles.
        if (mapLayer == MapLayerValidator.OSM) {
            // customize user agent
            val systemInfo = "(" + System.getProperty("os.name") + " / " + System.getProperty("os.version") + " / " + System.getProperty("os.arch") + ")"
            System.setProperty("http.agent", "Android VTM/0.1.0 $systemInfo")
        }

        // Stops any earlier load so that its overlay step cannot apply an older layer after this
        // one.
        cancelJobs()

        // Builds the tile provider and opens the disk cache on the IO dispatcher; the result is
        // stored in the companion, not returned.
        mapLayerJob = GlobalScope.async(Dispatchers.IO) {
            loadTile(mapLayer, baseUrl, sessionId, time)
        }

        overlayJob = GlobalScope.launch(Dispatchers.Main) {
            // The await is outside the try, so a cancelled load ends this coroutine before any
            // overlay is touched.
            getMapLayerJob()?.await()
            try {
                baseTileOverlay?.let {
                    baseTileOverlay?.remove()
                    baseTileOverlay = null
                }

                overlayTileOverlay?.let {
                    overlayTileOverlay?.remove()
                    overlayTileOverlay = null
                }

                // Traffic is restored from the session flag for Google types, while the custom
                // branch below forces it off.
                map?.isTrafficEnabled = sessionTrafficEnabled
                when (mapLayer) {
                    MapLayerValidator.GOOGLE_MAPS_HYBRID -> {
                        map!!.mapType = GoogleMap.MAP_TYPE_HYBRID
                    }

                    MapLayerValidator.GOOGLE_MAPS_SATELLITE -> {
                        map!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
                    }

                    MapLayerValidator.GOOGLE_MAPS_TERRAIN -> {
                        map!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
                    }

                    MapLayerValidator.GOOGLE_MAPS -> {
                        map!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                    }

                    else -> {
                        map?.isTrafficEnabled = false
                        map!!.mapType = GoogleMap.MAP_TYPE_NONE

                        // This layer gets an extra overlay from an unscaled 256-pixel provider,
                        // added before the base overlay.
                        if (mapLayer == MapLayerValidator.JALBERIX_MAPS) {
                            val tile = createTileLayer(mapLayer, baseUrl, sessionId, time, true)
                            overlayTileOverlay = map!!.addTileOverlay(TileOverlayOptions()
                                .tileProvider(tile))
                        }
                        // The base overlay uses the provider that loadTile left in the companion,
                        // possibly wrapped in the disk cache.
                        if (tileProvider != null) {
                            baseTileOverlay = map!!.addTileOverlay(TileOverlayOptions()
                                .tileProvider(tileProvider!!))
                        }
                    }
                }

                // The second call replaces the first, so the cap ends as the layer's maximum plus
                // 0.999, which also replaces any cap from setZoomLevel while maxZoomOverride stays
                // stored.
                map!!.setMaxZoomPreference(TileUrlProvider.getMaxZoomFor(mapLayer).toFloat())
                map!!.setMaxZoomPreference(TileUrlProvider.getMaxZoomFor(mapLayer) + 0.999f)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getMaxZoom(): Float {
        // A stored override wins; without one this reads the map and throws if it is not ready.
        return maxZoomOverride?.toFloat() ?: map!!.maxZoomLevel
    }

    override fun getZoom(): Float {
        return map?.cameraPosition?.zoom ?: 0.0f
    }

    override fun getMinZoom(): Float {
        return minZoomOverride?.toFloat() ?: map!!.minZoomLevel
    }

    override fun showEventMarker(eventMarker: EventMarkerHolder) {
        val hold = eventMarker.data
        val mark = hold.startMarker
        // The start marker must still be options; a second call on the same holder finds a Marker
        // and the cast throws.
        val drawableMarker = map?.addMarker(mark as MarkerOptions)
        drawableMarker?.let {
            eventMarker.data.startMarker = it
        }
        // The finish marker, when present, is swapped for its live marker; addMarker returning
        // null throws on the non-null assertion.
        hold.endMarker?.let {
            val finishMarker = map?.addMarker(it as MarkerOptions)
            eventMarker.data.endMarker = finishMarker!!
        }

        hold.route?.let {
            val stroke = it as PolylineOptions
            // A white 6dp copy of the route at z 26 sits under the 3dp coloured route, whose z of
            // 27 or 28 was set when the holder was created.
            val line = PolylineOptions()
                .color(ContextCompat.getColor(activity!!, R.color.white))
                .width(ViewUtils.dpToPx(6f).toFloat())
                .geodesic(true)
                .zIndex(26F)
                .addAll(stroke.points)
            val drawableRoute = map?.addPolyline(stroke)
            val strokeRoute = map?.addPolyline(line)
            eventMarker.data.route = drawableRoute
            eventMarker.data.routeBg = strokeRoute
        }
    }

    private fun cancelJobs() {
        // Only active jobs are cancelled; finished ones are left as they are.
        mapLayerJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }

        overlayJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    override fun drawRouteSegment(start: LatLng2, end: LatLng2, isPlaying: Boolean) {
        // During playback only a centred start/stop icon marks the start point. Otherwise start
        // and finish pins are drawn. Earlier pins are not removed here, and their references are
        // overwritten.
        if (isPlaying) {
            val startMarker: MarkerOptions = MarkerOptions().position(LatLng(start.latitude, start.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_track_start_stop))).zIndex(27F).anchor(0.5f, 0.5f)

            routeStartMarker = map?.addMarker(startMarker)
        } else {
            val startMarker: MarkerOptions = MarkerOptions().position(LatLng(start.latitude, start.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_route_start))).zIndex(27F).anchor(0.5f, 0.9f)
            val stopMarker: MarkerOptions = MarkerOptions().position(LatLng(end.latitude, end.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(ViewUtils.drawableToBitmap(activity!!, R.drawable.ic_route_finish))).zIndex(27F).anchor(0.5f, 0.9f)

            routeStartMarker = map?.addMarker(startMarker)
            routeFinishMarker = map?.addMarker(stopMarker)
        }
    }

    override fun centerOnEvent(eventMarker: EventMarkerHolder) {
        val startMarker = eventMarker.data.startMarker
        // Centering needs the live marker from showEventMarker; with plain options it returns
        // without moving.
        val startMarkerImplementation = startMarker as? Marker ?: return
        val zoom: CameraUpdate
        // A single-point event zooms straight to 16 on it.
        if (eventMarker.data.endMarker == null) {
            zoom = CameraUpdateFactory.newLatLngZoom(startMarkerImplementation.position, 16f)
        } else {
            val finishMarker = eventMarker.data.endMarker
            val finishMarkerImplementation = finishMarker as? Marker ?: return
            // The bounds take in both pins and every drawn route point, so the whole route fits.
            val boundsBuilder = LatLngBounds.Builder()
            boundsBuilder.include(startMarkerImplementation.position)
            boundsBuilder.include(finishMarkerImplementation.position)
            eventMarker.data.route?.let { route ->
                val routeImplementation = route as Polyline
                routeImplementation.points.forEach { latLng ->
                    boundsBuilder.include(latLng)
                }
            }

            // The padding dimension is read from the controller's resources, so this throws if the
            // controller has none.
            val width: Int = resources!!.getDimension(R.dimen.center_on_map_padding).toInt()
            var boundsUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), width)

            // Apply the bounds once to read the resulting zoom, then restore the previous camera
            val currentMapState = map?.cameraPosition
            // Jumping to the bounds right away lets the resulting zoom be read. A failed jump is
            // logged, and the zoom read after it is then just the current one.
            try {
                map?.moveCamera(boundsUpdate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val newMapState = map?.cameraPosition
            // Puts back the earlier target and zoom before animating, so the user sees one smooth
            // move instead of a jump.
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentMapState!!.target, currentMapState.zoom))
            // Example: a short route that fits at zoom 18.2 animates to its centre at 16 instead;
            // fits at or below 16 keep the bounds update.
            if (newMapState!!.zoom > 16f) {
                boundsUpdate = CameraUpdateFactory.newLatLngZoom(newMapState.target, 16f)
            }
            zoom = boundsUpdate
        }
        try {
            map?.animateCamera(zoom)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int, keepPosition: Boolean) {
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        // Padding is applied only if at least 80dp stays free in both directions. Example: on a
        // 1080x1920 screen at density 3 (240px) top plus bottom may take up to 1680px.
        if (metrics.heightPixels - top - bottom >= ViewUtils.dpToPx(80f) && metrics.widthPixels - left - right >= ViewUtils.dpToPx(80f)) {
            // With keepPosition the camera read before the padding change is applied again
            // afterwards; this happens only when the map is ready.
            if (keepPosition) {
                if (map?.cameraPosition != null) {
                    val position = map!!.cameraPosition
                    map?.setPadding(left, top, right, bottom)
                    val cameraUpdate = CameraUpdateFactory.newCameraPosition(position)
                    map?.moveCamera(cameraUpdate)
                }
            } else {
                map?.setPadding(left, top, right, bottom)
            }
        }
    }

    override fun moveToRegion(geoRect: MapBounds, padding: Int) {
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        // The padding is taken off once per axis, not twice, and a failed animation is logged and
        // ignored.
        if (metrics.heightPixels - padding >= ViewUtils.dpToPx(80f) && metrics.widthPixels - padding >= ViewUtils.dpToPx(80f)) {
            val bounds = LatLngBounds(
                LatLng(geoRect.southwest.latitude, geoRect.southwest.longitude),
                LatLng(geoRect.northeast.latitude, geoRect.northeast.longitude)
            )
            try {
                map?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Views live in MainActivity across controller instances, so a rebuilt controller can
        // reuse the already-created MapView instead of inflating a new one.
        val savedViews =
            (activity as MainActivity).viewsByTag
        val viewSet = savedViews[getControllerKey()]
        return if (viewSet == null || viewSet.isEmpty()) {
            val view = inflater.inflate(
                R.layout.controller_google_map,
                container,
                false
            )
            // Overlay references left from an earlier map are removed before the new map exists.
            baseTileOverlay?.let {
                baseTileOverlay?.remove()
                baseTileOverlay = null
            }
            overlayTileOverlay?.let {
                overlayTileOverlay?.remove()
                overlayTileOverlay = null
            }
            // onCreate gets null, so no saved map state is restored.
            mapView = view.findViewById<View>(R.id.mapView) as MapView?
            mapView?.onCreate(null)
            initMapView(view)
            view
        } else {
            val view = viewSet.first()
            // A view can have only one parent, so it is taken from its old container before it is
            // returned for the new one.
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
                view.requestLayout()
            }
            // The reused MapView skips onCreate, since it was created when it was first inflated.
            mapView = view.findViewById<View>(R.id.mapView) as MapView?
            initMapView(view)
            view
        }
    }

    override fun onAttach(view: View) {
        // Stores the attached view so that a later onCreateView with the same key can reuse it.
        super.onAttach(view)
        (activity as MainActivity).viewsByTag[getControllerKey()] =
            java.util.Collections.singleton(view)
    }

    /**
     * The view is stored again here so it survives this controller's destruction.
     */
    override fun onDestroyView(view: View) {
        (activity as MainActivity).viewsByTag[getControllerKey()] =
            java.util.Collections.singleton(view)

        // The cache is in the companion, so closing it here affects every instance; loadTile opens
        // it again when it is null. If close throws, the field keeps the old cache.
        diskCache?.let {
            try {
                it.close()
                diskCache = null
            } catch (e: IOException) {
            }
        }
        super.onDestroyView(view)
    }

    private fun initMapView(view: View) {
        // onResume runs before getMapAsync on both the new and the reused path.
        mapView?.onResume()
        mapView?.apply {
            getMapAsync { map ->
                map.setOnCameraIdleListener {
                    val position = map.cameraPosition
                    // lastZoom starts at -1, so the first idle event always reports a zoom change.
                    if (lastZoom != position.zoom) {
                        getZoomChangeListener()?.onReady()
                        lastZoom = position.zoom
                    }

                    val point = position.target

                    getCameraMoveListener()?.onCameraChanged(point.latitude, point.longitude, position.zoom, position.bearing)
                }

                // Both value listeners get the same tag; returning true consumes the click, so the
                // default info window and centring do not happen.
                map.setOnMarkerClickListener { marker ->
                    getSelectionCallback()?.onValue(marker.tag)
                    getTrackListener()?.onValue(marker.tag)
                    true
                }

                map.setOnMapClickListener {
                    // The zoom is cut to an int, e.g. 14.7 is reported as 14, and 0 before the map
                    // field is set.
                    val zoom = this@GoogleMapController.map?.cameraPosition?.zoom?.toInt() ?: 0
                    getMapClickListener()?.onLocationClick(it.latitude, it.longitude, zoom)
                }

                map.setOnMapLongClickListener {
                    val zoom = this@GoogleMapController.map?.cameraPosition?.zoom?.toInt() ?: 0
                    getLongPressListener()?.onPointSelected(it.latitude, it.longitude, zoom)
                }

                map.uiSettings.isCompassEnabled = false

                map.uiSettings.isMapToolbarEnabled = false

                // Only user gestures notify the gesture listener; moves started by code do not.
                map.setOnCameraMoveStartedListener {
                    if (it == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                        getMapGestureListener()?.onIdle()
                    }
                }
                try {
                    // Night mode loads the raw style resource and day mode clears the style; a
                    // missing resource is logged and the map keeps its current style.
                    if ((activity!!.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity!!, R.raw.style_json))
                    } else {
                        map.setMapStyle(null)
                    }

                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                }

                // The map is published only after every listener is set, so callbacks that read
                // map see a fully set-up map. The ready listener runs before mapReady becomes
                // true.
                this@GoogleMapController.map = map
                getMapReadyListener()?.onInfoClick()
                mapReady = true
            }
        }
    }

    /**
     * Every listener may stay null; each call site uses a safe call, so an unset listener means
     * that event is dropped.
     */
    private var mapReadyListener: InfoClickListener? = null
    private var pointListener: ValueListener? = null
    private var trackListener: ValueListener? = null

    private var mapClickListener: LocationClickListener? = null
    private var longPressListener: PointClickListener? = null
    private var zoomChangeListener: ReadyListener? = null
    private var cameraMoveListener: CameraMoveListener? = null
    private var mapGestureListener: IdleListener? = null

    private var markerPlacedListener: UnitSelectListener? = null
    private var markerRemovedListener: UnitClickListener? = null

    /**
     * The load of the most recent setMapLayer call; the overlay step awaits it.
     */
    private var mapLayerJob: Deferred<Unit>? = null

    /**
     * The main-thread step that swaps overlays once the load has finished.
     */
    private var overlayJob: Job? = null

    /**
     * Set by setShowUnitName; it decides whether name labels are drawn.
     */
    private var zoomEnabled = false

    /**
     * Set by setShowDriverName; it decides whether driver labels are drawn.
     */
    private var rotatable = false

    private var mapReady = false

    /**
     * Live markers from the latest setMarkerImage call only, which clearMarkers and
     * showTrackEventMarker toggle.
     */
    private var unitMarkers: MutableList<Marker>? = null

    /**
     * Pins from drawRouteSegment, hidden and shown together with the unit markers.
     */
    private var routeStartMarker: Marker? = null
    private var routeFinishMarker: Marker? = null

    private var compassEnabled = true

    /**
     * The last zoom seen by the idle listener, used to fire the zoom listener only on a real
     * change.
     */
    private var lastZoom = -1f

    private var map: GoogleMap? = null
    private var mapView: MapView? = null
    /**
     * The traffic choice that setMapLayer applies again after a layer switch.
     */
    private var sessionTrafficEnabled = false
    /**
     * The base tile overlay from the companion provider, replaced on each custom layer load.
     */
    private var baseTileOverlay: TileOverlay? = null
    /**
     * The extra unscaled overlay used only by one layer.
     */
    private var overlayTileOverlay: TileOverlay? = null
    /**
     * The session overlay from refreshLayers, drawn at z 25.
     */
    private var sessionTileOverlay: TileOverlay? = null

    /**
     * Each tile is size by size pixels, as passed by createTileLayer.
     */
    inner class TileLayer(
        layer: MapLayerValidator,
        size: Int,
        scale: Float,
        baseUrl: String,
        sid: String,
        time: Long
    ) : UrlTileProvider(size, size) {
        private val layer: MapLayerValidator = layer

        private val baseUrl: String = baseUrl
        /**
         * Gives both the URL prefix and the template for the chosen layer.
         */
        private val urlProvider: TileUrlProvider = TileUrlProvider(layer)

        // The URL template is split around its single-letter placeholders in braces
        private val urlParts: List<String> = Regex("\\{|\\}").split(urlProvider.buildRenderUrl(sid, scale, time), 0)

        /**
         * Example: a template "t/{Z}/{X}/{Y}.png" splits into t/, Z, /, X, /, Y, .png, so tile 3,5
         * at zoom 4 yields the prefix followed by t/4/3/5.png.
         */
        override fun getTileUrl(x: Int, y: Int, zoom: Int): URL {
            val stringBuilder = StringBuilder()
            stringBuilder.append(urlProvider.buildTileUrl(baseUrl))
            urlParts.forEach { segment ->
                if (segment.length == 1) {
                    when (segment[0]) {
                        'X' -> {
                            stringBuilder.append(x)
                            return@forEach // continue
                        }
                        'Y' -> {
                            stringBuilder.append(y)
                            return@forEach // continue
                        }
                        'Z' -> {
                            stringBuilder.append(zoom)
                            return@forEach // continue
                        }
                        'G' -> {
                            // Example: at zoom 5, G becomes 12.
                            stringBuilder.append(17 - zoom)
                            return@forEach // continue
                        }
                    }
                }
                stringBuilder.append(segment)
            }
            return try {
                URL(stringBuilder.toString())
            } catch (e: MalformedURLException) {
                // A malformed URL throws an AssertionError instead of returning no tile.
                throw AssertionError(e)
            }
        }
    }

    companion object {
        /**
         * These live in the companion, so they are shared by all instances and survive controller
         * recreation. The tile overlays are each map's own (above): shared, one map's layer switch
         * or geofence refresh took another map's tiles off it.
         */
        private var tileProvider: TileProvider? = null
        /**
         * Opened lazily by loadTile and closed in onDestroyView.
         */
        private var diskCache: DiskLruCache? = null
        /**
         * Set by setZoomLevel and read by getMinZoom and getMaxZoom on every instance.
         */
        private var minZoomOverride: Int? = null
        private var maxZoomOverride: Int? = null
    }

    /**
     * The cache is capped at 100 MiB; DiskLruCache evicts entries beyond that.
     */
    private val maxCacheSize = 100 * 1024 * 1024L // 100 MB

    fun openDiskCache(context: Context): DiskLruCache? {
        return try {
            // Uses the tiles folder under the external cache, app version 1 and three values per
            // entry.
            DiskLruCache.open(
                File(context.externalCacheDir, "tiles"),
                1,
                3,
                maxCacheSize
            )
        } catch (e: Exception) {
            // On failure the caller gets null and loadTile keeps the uncached provider.
            Log.e("TAG", "Couldn't open disk cache.")
            null
        }
    }

    private fun createTextMarker(s2text: String, lat: Double, lon: Double, isSelected: Boolean, ax: Float, ay: Float): MarkerOptions {
        // In night mode with a normal, hybrid or satellite map the text takes the dark outline
        // colour; any other night map type, a map that is not ready, and day mode all use white.
        val iconTextColor = when (activity!!.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                when (map?.mapType) {
                    GoogleMap.MAP_TYPE_NORMAL -> ViewUtils.getColor(activity!!, R.color.unit_name_dark_outline)
                    GoogleMap.MAP_TYPE_HYBRID -> ViewUtils.getColor(activity!!, R.color.unit_name_dark_outline)
                    GoogleMap.MAP_TYPE_SATELLITE -> ViewUtils.getColor(activity!!, R.color.unit_name_dark_outline)
                    else -> Color.WHITE
                }
            }
            else -> {
                Color.WHITE
            }
        }
        // The label is drawn into a bitmap at the screen density, with the primary colour as
        // background and the chosen text colour.
        val bitmap = ViewUtils.createTextBitmap(s2text, activity!!.resources.displayMetrics.density, ViewUtils.getColor(activity!!, R.color.colorPrimary), iconTextColor)
        val icon = BitmapDescriptorFactory.fromBitmap(bitmap)
        // The label's z-index follows the selection, so a selected unit's labels stay above
        // others.
        return MarkerOptions().position(LatLng(lat, lon)).anchor(ax, ay).zIndex(if (isSelected) 27f else 26f).icon(icon)
    }

    private fun loadTile(layer: MapLayerValidator, baseUrl: String, sid: String, time: Long) {
        // Runs on the IO dispatcher and writes the shared companion provider that the overlay step
        // reads.
        tileProvider = createTileLayer(layer, baseUrl, sid, time)

        // The cache opens once and is then reused by later loads on every instance.
        if (diskCache == null) {
            diskCache = openDiskCache(activity!!.applicationContext)
        }

        // With a cache the provider is wrapped and keyed by the layer name; without one the plain
        // URL provider is used.
        diskCache?.let {
            tileProvider = CachedTileProvider(layer.name, tileProvider!!, it)
        }
    }

    private fun createTileLayer(
        layer: MapLayerValidator,
        baseUrl: String,
        sid: String = "",
        time: Long = 0L,
        noScaling: Boolean = false
    ): TileProvider {
        // Without resources, or with noScaling, tiles are 256 pixels at scale 1.
        return if (resources != null && !noScaling) {
            val density = resources!!.displayMetrics.density
            // Example: density 2.625 gives 256 * 2.625 = 672-pixel tiles with scale 2.625 passed
            // to the URL.
            val tileWidth = (256 * density).toInt()
            TileLayer(
                layer,
                tileWidth,
                density,
                baseUrl,
                sid,
                time
            )
        } else {
            TileLayer(
                layer,
                256,
                1f,
                baseUrl,
                sid,
                time
            )
        }
    }

    override fun refreshLayers(baseUrl: String, sessionId: String) {
        // The old session overlay is always dropped before the new one is added, so at most one
        // exists at a time.
        sessionTileOverlay?.let {
            sessionTileOverlay?.remove()
            sessionTileOverlay = null
        }
        // The session layer is built with time 0 and density scaling.
        val tileLayer = createTileLayer(MapLayerValidator.JALBERIX_RENDER, baseUrl, sessionId)
        // z 25 keeps it above the base overlays, which use the default z-index. Throws if the map
        // is not ready.
        sessionTileOverlay = map!!.addTileOverlay(TileOverlayOptions().tileProvider(tileLayer).zIndex(25f))
    }

    override fun getLocationEventMarker(event: UnitEvent): TrackMapEventMarker {
        val tmp = TrackMapEventMarker.fromUnitEvent(event)
        // A flat, centred point at z 26, held as options until something adds it to the map.
        val point = MarkerOptions().position(LatLng(tmp.latitude, tmp.longitude))
            .anchor(0.5f, 0.5f).zIndex(26f).flat(true)
        tmp.extra = point
        return tmp
    }

    /**
     * Keeps order, so route polylines follow the track points as given.
     */
    private fun List<Position>.toLatLngs(): List<LatLng> {
        val list = mutableListOf<LatLng>()
        this.forEach {
            list.add(LatLng(it.latitude, it.longitude))
        }
        return list
    }

    /**
     * Throws if the map is not ready, while fromScreenPoint returns null in that case.
     */
    override fun toScreenPoint(latitude: Double, longitude: Double): android.graphics.Point =
        map?.projection?.toScreenLocation(LatLng(latitude, longitude))!!

    override fun fromScreenPoint(x: Float, y: Float): LatLng2? {
        val cc = map?.projection
        // Screen coordinates are cut to ints before projecting.
        val projection = cc?.fromScreenLocation(android.graphics.Point(x.toInt(), y.toInt()))
        return projection?.let { LatLng2(it.latitude, it.longitude) }
    }

    override fun zoomIn() {
        map?.animateCamera(CameraUpdateFactory.zoomIn())
        // Reports a 0,0 target and 0 bearing, and the zoom read right after starting the
        // animation, just as zoomOut does.
        getCameraMoveListener()?.onCameraChanged(0.0, 0.0, getZoom(), 0.0f)
    }
}

/** The polylines a unit trace was drawn with, kept on the trace so that exactly these come off again. */
private class TracePolylines(val polylines: List<Polyline>)
