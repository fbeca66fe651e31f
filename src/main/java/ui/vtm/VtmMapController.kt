/*
 * Drives a vector map view as a MapView2 hosted in a dialog fragment: it builds the map's layer
 * stack, turns unit, event, trip and trace data into markers and line overlays on it, and moves
 * the camera. onCreateView reuses a view cached in MainActivity.viewsByTag or inflates a new one,
 * and setupMap then registers the map callbacks and fixes the layer order that later calls rely
 * on: tile layers or placeholders at indexes 1 and 2, a swappable overlay at 3, route overlays at
 * 4 to 6, the marker layer at 7 and a touch overlay last. setMapLayer fills indexes 1 and 2 from
 * coroutines after a tile cache shared by all instances is opened. Listeners set through the
 * setters are called from map callbacks, touch events and marker changes, and most methods finish
 * with updateMap(true).
 */
package ui.vtm

import app.trackmap.EventMarkerData
import app.trackmap.EventMarkerHolder
import app.trackmap.EventType
import app.trackmap.LatLng2
import app.trackmap.MapBounds
import app.trackmap.MapCameraState
import app.trackmap.TrackMapEventMarker
import app.trackmap.UnitMarker
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import base.BaseDialogFragment
import trace.UnitTrace
import com.jalberix.vtm.TextureMapView
import com.jalberix.vtm.VtmMap
import com.jalberix.vtm.GestureOverlay
import com.jalberix.vtm.LocationOverlay
import com.jalberix.vtm.TileLayer
import com.jalberix.vtm.TileSource
import com.jalberix.bravaro.domain.entities.Location
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.MainActivity
import dw.GeoPoint
import model.UnitModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import utils.ViewUtils
import online.iotplatform.iotsolution.R
import qc.AndroidMarker
import app.oblalio.EventIcons
import layers.MapLayerValidator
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
import yh.TileCache
import java.io.File
import java.io.IOException
import kotlin.math.log2

class VtmMapController : BaseDialogFragment(), MapView2 {

    companion object {

        /**
         * Both fields live in the companion, so every instance shares them. openTileCache fills
         * them, and onDestroyView closes the cache and nulls tileCache while tileSource keeps its
         * last value.
         */
        private var tileCache: TileCache? = null
        private var tileSource: TileSource? = null

        private fun onMapMoved(
            controller: VtmMapController,
            event: ew.a_2,
            position: dw.d_2
        ) {
            // Registered on map.b in setupMap, and it reacts only to kw.d_2.r. The zoom is log2 of
            // the snapshot's c, so c = 4096 gives 12.0. mapScaleListener is told on every such
            // event, whether or not the zoom changed.
            if (event == kw.d_2.r) {
                val d = controller.mapPosition
                val zoom = log2(d.c).toFloat()
                // The zoom change listener fires only when the zoom level actually changes. Because
                // lastZoom starts at -1, the first move event of each instance always fires it.
                if (controller.lastZoom != zoom) {
                    controller.zoomChangeListener?.onReady()
                    controller.lastZoom = zoom
                }
                controller.mapScaleListener?.onCameraChanged(
                    d.b(),
                    d.c(),
                    zoom,
                    0.0f
                )
            }
        }

        private fun notifyMapReady(controller: VtmMapController) {
            // Runs 100 after setupMap posts it. The listener is read at that moment, so whatever
            // listener is set when the post runs is the one called, and a listener cleared in the
            // meantime is skipped.
            controller.getMapReadyListener()?.onInfoClick()
        }

        private fun onMapScaleChanged(controller: VtmMapController, event: ew.a_2, motionEvent: ew.f_2) {
            // Registered on map.a in setupMap. Every callback, whatever its event, calls
            // mapTouchListener.onIdle first and then reports the same values that onMapMoved
            // reports; event and motionEvent are not read.
            val d = controller.mapPosition
            val zoom = log2(d.c).toFloat()
            controller.mapTouchListener?.onIdle()
            controller.mapScaleListener?.onCameraChanged(
                d.b(),
                d.c(),
                zoom,
                0.0f
            )
        }

        private fun moveMapToMarker(controller: VtmMapController, marker: UnitMarker) {
            // Called by the delayed branch of showUnitMarker, so the map may be gone by then, and
            // in that case the method returns quietly. Only the coordinates go through j. No l
            // call is made, unlike the immediate branch, which passes 16.
            val currentMap = controller.map ?: return
            val d = currentMap.j() ?: return
            d.j(
                marker.latitude,
                marker.longitude
            )
            controller.applyMapPosition(d)
        }

        // Expands the X/Y/Z placeholders of the tile path; G stands for the inverted zoom level.
        private fun buildTilePath(urlSource: qw.f_2, tile: dw.h_2): String {
            // Runs for every tile request through mapSource.n in createTileLayer. An entry of
            // getTilePath() whose length is not one is copied verbatim, and so is a single
            // character other than X, Y, Z or G. For G, if q(tile.d) returns 5 then 12 is
            // appended.
            val stringBuilder = StringBuilder()
            for (part in urlSource.getTilePath()) {
                if (part.length != 1) {
                    stringBuilder.append(part)
                } else {
                    val first = part[0]
                    val z: Char = 'Z'
                    val x: Char = 'X'
                    val y: Char = 'Y'
                    if (first.equals(x)) {
                        stringBuilder.append(urlSource.o(tile.b))
                    } else if (first.equals(y)) {
                        stringBuilder.append(urlSource.p(tile.c))
                    } else if (first.equals(z)) {
                        stringBuilder.append(urlSource.q(tile.d))
                    } else if (first.equals('G')) {
                        stringBuilder.append(17 - urlSource.q(tile.d))
                    } else {
                        stringBuilder.append(part)
                    }
                }
            }
            return stringBuilder.toString()
        }

    }

    /**
     * Each listener below is set only through its MapView2 setter, because the public properties
     * have private setters, and each may be null. Every call site uses ?., so a missing listener
     * simply skips the notification.
     */
    private var mapReadyListener: InfoClickListener? = null
    var primaryClickListener: ValueListener? = null
        private set
    var secondaryClickListener: ValueListener? = null
        private set
    var mapClickListener: LocationClickListener? = null
        private set
    var zoomChangeListener: ReadyListener? = null
        private set
    var longPressListener: PointClickListener? = null
        private set
    var mapScaleListener: CameraMoveListener? = null
        private set
    var mapTouchListener: IdleListener? = null
        private set
    var markerPlacedListener: UnitSelectListener? = null
        private set
    var markerRemovedListener: UnitClickListener? = null
        private set
    /**
     * Read only when setMarkerImage adds label markers and when createUnitMarker picks the driver
     * label offset. Changing either flag does not touch labels that are already on the layer.
     */
    private var showUnitNames: Boolean = false
    private var showDriverNames: Boolean = false
    private var autoCenterEnabled: Boolean = true
    /**
     * Created in setupMap and inserted at layer index 7. Until then it is null, and every ?.p or
     * ?.u call on it is skipped without error.
     */
    private var markerLayer: gw.b_2<AndroidMarker>? = null
    private var mapView: TextureMapView? = null
    private var map: VtmMap? = null
    /**
     * These three lateinit overlays are assigned only in setupMap. showEventMarker or
     * removeEventMarker called before onCreateView would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRouteOverlay: fw.h_2
    private lateinit var mrSpeedingRouteOverlay: fw.h_2
    private lateinit var mRouteBgOverlay: fw.h_2
    private var lastZoom = -1f
    /**
     * Set to true when onCreateView inflates a new layout and to false when it reuses the cached
     * view. setupMap replaces layers 1 and 2 with placeholders only when it is true, so a reused
     * view keeps the tile layers it already had.
     */
    private var isFirstCreate: Boolean = true
    /**
     * mapOffsetX holds the top padding and mapOffsetY the bottom padding, in pixels, as stored by
     * setMapPadding. centerOnEvent, moveToRegion and getVisibleRegion subtract them or scale by
     * them.
     */
    private var mapOffsetX = 0
    private var mapOffsetY = 0
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, passed as the last argument to TileCache.create in
     * openDiskCache.
     */
    private val diskCacheSize = 100 * 1024 * 1024L

    /**
     * Holds the layers that setMapLayer takes out of indexes 1 and 2. They are not released when
     * they are removed; clearTrackLayers calls j() on each of them and empties the list when
     * onDestroyView runs.
     */
    var detachedLayers: MutableList<fw.c_2> = ArrayList()
        private set
    /**
     * mapLayerJob opens the tile cache on the IO dispatcher, and mapLayerRenderJob awaits it on
     * the main thread before it builds layers. Both are replaced on every setMapLayer call and
     * cancelled by cancelMapLayerJobs.
     */
    var mapLayerJob: Deferred<Unit>? = null
        private set
    private var mapLayerRenderJob: Job? = null

    private fun applyMapPosition(d: dw.d_2) {
        // Does nothing while map is null. Otherwise the position is passed to d()?.f and the map
        // is redrawn.
        map?.apply {
            d()?.f(d)
            updateMap(true)
        }
    }

    override fun resetCamera() {
        // Uses fixed coordinates and l(4). It dereferences map with !!, so calling it before
        // setupMap has assigned map throws.
        val d = dw.d_2()
        d.j(51.4934, 0.0098)
        d.l(4)
        map!!.d().f(d)
        map!!.updateMap(true)
    }

    /**
     * Takes log2 of the c field of a fresh snapshot, so c = 65536 gives 16.0. getMaxZoom applies
     * the same log2 to w().g(), while getMinZoom returns w().i() unchanged.
     */
    override fun getZoom(): Float = log2(mapPosition.c).toFloat()

    override fun getMinZoom(): Float = map!!.w().i()

    override fun getMaxZoom(): Float {
        return log2(map!!.w().g()).toFloat()
    }

    override fun setShowDriverName(enabled: Boolean) {
        showDriverNames = enabled
    }

    override fun setGesturesEnabled(enabled: Boolean) {
        // The same flag goes to three h() setters and to the view's clickable state. Without a map
        // only the view is changed.
        map?.h()?.l(enabled)
        map?.h()?.n(enabled)
        map?.h()?.m(enabled)
        mapView?.isClickable = enabled
    }

    override fun setMapReadyListener(listener: InfoClickListener?) {
        mapReadyListener = listener
    }

    override fun setUnitClusterListener(listener: ValueListener?) {
        primaryClickListener = listener
    }

    override fun setEventClusterListener(listener: ValueListener?) {
        secondaryClickListener = listener
    }

    override fun setMapClickListener(listener: LocationClickListener?) = run {
        mapClickListener = listener
    }

    override fun setCameraChangeListener(listener: CameraMoveListener?) {
        mapScaleListener = listener
    }

    override fun setLongPressListener(listener: PointClickListener?) {
        longPressListener = listener
    }

    override fun setZoomChangeListener(listener: ReadyListener?) {
        zoomChangeListener = listener
    }

    override fun setMapGestureListener(listener: IdleListener?) {
        mapTouchListener = listener
    }

    override fun getMapReadyListener(): InfoClickListener? = mapReadyListener

    override fun setMarkerPlacedListener(listener: UnitSelectListener?) {
        markerPlacedListener = listener
    }

    override fun setMarkerRemovedListener(listener: UnitClickListener?) {
        markerRemovedListener = listener
    }

    override fun zoomOut() {
        // zoomOut passes 0.5 where zoomIn passes 2.0. Both use the same 300L first argument and
        // zero offsets, and both then redraw.
        map!!.d().g(300L, 0.5, 0.0f, 0.0f)
        map!!.updateMap(true)
    }

    override fun removeEventMarker(eventMarker: EventMarkerHolder) {
        // The end marker is removed only when it is a non-null AndroidMarker. When this event has
        // either route, all three shared route overlays are cleared with l(), so any route drawn
        // on them for another event disappears too.
        val layer = markerLayer
        if (eventMarker.data.startMarker is AndroidMarker) {
            layer?.u(eventMarker.data.startMarker as AndroidMarker)
        }
        if (!(eventMarker.data.endMarker == null || eventMarker.data.endMarker !is AndroidMarker)) {
            layer?.u(eventMarker.data.endMarker as AndroidMarker)
        }
        if (eventMarker.data.route != null || eventMarker.data.speedingRoute != null) {
            mRouteOverlay.l()
            mRouteBgOverlay.l()
            mrSpeedingRouteOverlay.l()
        }
        map!!.updateMap(true)
    }

    override fun showEventMarker(eventMarker: EventMarkerHolder) {
        // startMarker is cast to AndroidMarker unconditionally, and endMarker only when it is not
        // null. The route goes to both mRouteBgOverlay (4 dp white, index 4) and mRouteOverlay (2
        // dp event_track, index 5), so the wider line sits at the lower index. A speeding route
        // goes only to the overlay at index 6.
        val data = eventMarker.data
        markerLayer?.p(data.startMarker as AndroidMarker)
        if (data.endMarker != null) {
            markerLayer?.p(data.endMarker as AndroidMarker)
        }
        val route = data.route
        if (route != null) {
            mRouteOverlay.m(route as List<GeoPoint>)
            mRouteBgOverlay.m(route as List<GeoPoint>)
        }
        if (data.speedingRoute != null) {
            mrSpeedingRouteOverlay.m(data.speedingRoute as List<GeoPoint>)
        }
        map!!.updateMap(true)
    }

    override fun updateLocationMarker(myLocationMarker: UnitMarker, currentLocation: Location): UnitMarker {
        // Updates the UnitMarker's own coordinates and, when it holds an AndroidMarker, that
        // marker's d. There is no updateMap call, so the move appears with the next redraw.
        myLocationMarker.latitude = currentLocation.latitude
        myLocationMarker.longitude = currentLocation.longitude
        (myLocationMarker.markerInfo as? AndroidMarker)?.d = GeoPoint(
            currentLocation.latitude,
            currentLocation.longitude
        )
        return myLocationMarker
    }

    override fun setMarkerImage(unitMarker: UnitMarker, bitmapDescriptor: Bitmap) {
        // Acts only when markerInfo is an AndroidMarker; any other type does nothing, and
        // markerPlacedListener is not called either. The name label (extraData) is added only
        // while showUnitNames is set, and the drivers label (routeData) only while showDriverNames
        // is set. The listener is notified after the markers are on the layer.
        when (val info = unitMarker.markerInfo) {
            is AndroidMarker -> {
                info.a(
                    gw.g_2(
                        yv.a_2(bitmapDescriptor),
                        gw.g_2.b_2.CENTER,
                        false
                    )
                )
                info.setTag(unitMarker.extra)
                markerLayer?.p(info)
                if (unitMarker.extraData is AndroidMarker && showUnitNames) {
                    markerLayer?.p(unitMarker.extraData as AndroidMarker)
                }
                val routeData = unitMarker.routeData
                if (routeData is AndroidMarker && showDriverNames) {
                    markerLayer?.p(routeData)
                }
                markerPlacedListener?.onUnitSelect(unitMarker)
                map!!.updateMap(true)
            }
        }
    }

    override fun followMarker(unitMarker: UnitMarker, z: Boolean) {
        // Starts from a copy returned by j() and replaces only the coordinates. It passes 16 to l
        // only when z is true.
        val position = map!!.j()
        position.j(unitMarker.latitude, unitMarker.longitude)
        if (z) {
            position.l(16)
        }
        applyMapPosition(position)
    }

    override fun showUnitMarker(marker: UnitMarker, z: Boolean) {
        // When z is true it centres at once and passes 16 to l. Otherwise it centres after 600
        // through moveMapToMarker, on the calling thread's Looper, which the no-argument Handler()
        // constructor uses, and leaves l unchanged.
        if (z) {
            val currentMap: VtmMap = map ?: return
            val d: dw.d_2 = currentMap.j() ?: return
            d.j(
                marker.latitude,
                marker.longitude
            )
            d.l(16)
            applyMapPosition(d)
        } else {
            Handler().postDelayed({ moveMapToMarker(this, marker) }, 600L)
        }
    }

    override fun moveMarker(
        unitMarkerFrom: UnitMarker,
        position: Pair<Double, Double>
    ) {
        // Each of the three markers is removed with u, given the new d (first is latitude, second
        // is longitude) and added back with p. Unlike setMarkerImage, the label markers are
        // re-added whenever they exist, without checking showUnitNames or showDriverNames. The
        // UnitMarker's own latitude and longitude fields are not updated.
        val markerInfo = unitMarkerFrom.markerInfo
        if (markerInfo is AndroidMarker) {
            markerLayer?.u(markerInfo)
            markerInfo.d = GeoPoint(position.first, position.second)
            markerLayer?.p(markerInfo)
        }
        val extraData = unitMarkerFrom.extraData
        if (extraData is AndroidMarker) {
            markerLayer?.u(extraData)
            extraData.d = GeoPoint(position.first, position.second)
            markerLayer?.p(extraData)
        }
        val routeData = unitMarkerFrom.routeData
        if (routeData is AndroidMarker) {
            markerLayer?.u(routeData)
            routeData.d = GeoPoint(position.first, position.second)
            markerLayer?.p(routeData)
        }

        markerPlacedListener?.onUnitSelect(unitMarkerFrom)
        this.map!!.updateMap(true)
    }

    override fun removeMarker(unitMarker: UnitMarker) {

        (unitMarker.markerInfo as? AndroidMarker)?. let {
            markerLayer?.u(it)
        }
        (unitMarker.extraData as? AndroidMarker)?. let {
            markerLayer?.u(it)
        }
        (unitMarker.routeData as? AndroidMarker)?. let {
            markerLayer?.u(it)
        }

        markerRemovedListener?.onUnitClick(unitMarker)
        map!!.updateMap(true)

    }

    override fun showUnitMarkers(unitMarkers: List<UnitMarker>) {
        // An empty list does nothing. A single marker is placed with setPosition at 16.0. Two or
        // more markers, for example three units, are fitted through i into the view's width and
        // height, each reduced by dp(50). e() is capped at 16 before d().c(1000L, …) is called.
        // Both branches set a padding of 50 dp on the view.
        if (unitMarkers.isEmpty()) return
        val points: MutableList<GeoPoint> = mutableListOf()
        for (marker in unitMarkers) {
            points.add(GeoPoint(marker.latitude, marker.longitude))
        }
        if (unitMarkers.size < 2) {
            map!!.setPosition(points[0].i(), points[0].j(), 16.0)
            mapView!!.setPadding(ViewUtils.dp(50f), ViewUtils.dp(50f), ViewUtils.dp(50f), ViewUtils.dp(50f))
            map!!.updateMap(true)
            return
        }

        val geoRect = dw.a_2(points)

        mapView!!.setPadding(ViewUtils.dp(50f), ViewUtils.dp(50f), ViewUtils.dp(50f), ViewUtils.dp(50f))

        val mapPos = dw.d_2()
        mapPos.i(
            geoRect,
            mapView!!.width - ViewUtils.dp(50f),
            mapView!!.height - ViewUtils.dp(50f)
        )
        if (mapPos.e() > 16) {
            mapPos.l(16)
        }
        map!!.d().c(1000L, mapPos)
        map!!.updateMap(true)
    }

    override fun zoomIn() {
        map!!.d().g(300L, 2.0, 0.0f, 0.0f)
        map!!.updateMap(true)
    }

    override fun createEventMarker(
        event: UnitEvent
    ): EventMarkerHolder {
        // TRIP and TOTAL go to createTripMarker, SPEEDING goes to createSpeedingMarker, and every
        // other code, for example THEFT, goes to createEventMarker2. fromCode is evaluated up to
        // three times for one event.
        return if (EventType.fromCode(event.type) != EventType.TRIP && EventType.fromCode(event.type) != EventType.TOTAL) {
            if (EventType.fromCode(event.type) == EventType.SPEEDING) createSpeedingMarker(event, event) else createEventMarker2(event)
        } else {
            createTripMarker(event)
        }
    }

    /**
     * Each read builds a new dw.d_2 and fills it through w().f; without a map it comes back
     * unfilled. Changing the returned object does not move the map until it is passed back, as
     * setBearing and setCameraPosition do with d().f.
     */
    private val mapPosition: dw.d_2
        get() {
            val mapPosition = dw.d_2()
            map?.w()?.f(mapPosition)
            return mapPosition
        }

    override fun getCameraPosition(): MapCameraState {
        val mapPosition = mapPosition
        return MapCameraState().apply {
            // The bearing is the negated d, and setCameraPosition negates it again through h, so a
            // value survives a get-then-set round trip with its sign intact.
            bearing = -mapPosition.d
            latitude = mapPosition.b()
            longitude = mapPosition.c()
            zoom = this@VtmMapController.getZoom()
        }
    }

    override fun setCameraPosition(mapCameraPosition: MapCameraState) {
        val mPos = mapPosition.apply {
            h(-mapCameraPosition.bearing)
            j(mapCameraPosition.latitude, mapCameraPosition.longitude)
            // The float zoom from getZoom is truncated by toInt, so 14.7 becomes l(14).
            l(mapCameraPosition.zoom.toInt())
        }
        map!!.d().f(mPos)
        map!!.updateMap(true)
    }

    private fun createEventMarker2(
        event: UnitEvent
    ): EventMarkerHolder {
        // event.from and its latitude and longitude must be non-null, because !! throws otherwise.
        // Only a start marker is created, with its icon anchored BOTTOM_CENTER, so centerOnEvent
        // takes its single-point branch for these events.
        var lat1: Double = event.from!!.latitude!!
        var lon1: Double = event.from!!.longitude!!

        // Theft and fueling events carry their own coordinates when available.
        if ((EventType.fromCode(event.type) == EventType.THEFT || EventType.fromCode(event.type) == EventType.FUELING)
            && event.latDiff != null && event.lonDiff != null) {
            lat1 = event.latDiff!!
            lon1 = event.lonDiff!!
        }

        val markerBase = AndroidMarker("", "", GeoPoint(lat1, lon1))

        val bitmapSrc = EventIcons.getIcon(activity!!.applicationContext, event)
        markerBase.a(gw.g_2(yv.a_2(bitmapSrc), gw.g_2.b_2.BOTTOM_CENTER, true))

        val startMarker = EventMarkerData(markerBase)
        return EventMarkerHolder(startMarker)
    }

    private fun createSpeedingMarker(
        event: UnitEvent, ev: UnitEvent
    ): EventMarkerHolder {
        // Only ev is read. The track must be non-empty, since first() and last() throw
        // NoSuchElementException on an empty list. Both ends get red_dot icons, and the whole
        // track is passed as speedingRoute, so showEventMarker draws it on the speeding overlay.
        val lat1 = ev.track.first().latitude
        val lon1 = ev.track.first().longitude
        val lat2 = ev.track.last().latitude
        val lon2 = ev.track.last().longitude

        val markerBase1 = AndroidMarker("", "", GeoPoint(lat1, lon1))
        val bitmapSrc1 = ViewUtils.bitmapFromDrawable(activity!!.applicationContext, R.drawable.red_dot)
        markerBase1.a(gw.g_2(yv.a_2(bitmapSrc1), 0.0f, 0.0f, true))

        val m2 = AndroidMarker("", "", GeoPoint(lat2, lon2))
        val b2 = ViewUtils.bitmapFromDrawable(activity!!.applicationContext, R.drawable.red_dot)
        m2.a(gw.g_2(yv.a_2(b2), 0.0f, 0.0f, true))

        val route: MutableList<GeoPoint> = ArrayList()

        for (i in ev.track) {
            route.add(GeoPoint(i.latitude, i.longitude))
        }


        val b = EventMarkerData(markerBase1, m2, speedingRoute = route)


        return EventMarkerHolder(b)
    }

    private fun createTripMarker(
        event: UnitEvent
    ): EventMarkerHolder {
        // The same requirement of a non-empty track applies here. The start and finish icons use
        // the 0.5f, 0.9f arguments, and the track points are passed as the third positional
        // argument of EventMarkerData.
        val lat1 = event.track.first().latitude
        val lon1 = event.track.first().longitude
        val lat2 = event.track.last().latitude
        val lon2 = event.track.last().longitude

        val markerBase1 = AndroidMarker("", "", GeoPoint(lat1, lon1))
        val bitmapSrc1 = ViewUtils.bitmapFromDrawable(activity!!.applicationContext, R.drawable.ic_route_start)
        markerBase1.a(gw.g_2(yv.a_2(bitmapSrc1), 0.5f, 0.9f, true))

        val m2 = AndroidMarker("", "", GeoPoint(lat2, lon2))
        val b2 = ViewUtils.bitmapFromDrawable(activity!!.applicationContext, R.drawable.ic_route_finish)
        m2.a(gw.g_2(yv.a_2(b2), 0.5f, 0.9f, true))

        val route: MutableList<GeoPoint> = ArrayList()

        for (i in event.track) {
            route.add(GeoPoint(i.latitude, i.longitude))
        }

        val b = EventMarkerData(markerBase1, m2, route)
        return EventMarkerHolder(b)
    }

    override fun addLocationMarker(
        currentLocation: Location, myLocationBitmap: Bitmap
    ): UnitMarker {
        // Both the UnitMarker and its AndroidMarker use -1 as id. Unlike createMarkerAt, the
        // marker is added to the layer and the map is redrawn at once.
        val locationMarker = UnitMarker(
            -1L, currentLocation.latitude, currentLocation.longitude,
            "", ""
        )
        val marker = AndroidMarker(
            -1, "", "", GeoPoint(locationMarker.latitude, locationMarker.longitude)
        )
        val symbol = gw.g_2(
            yv.a_2(myLocationBitmap),
            gw.g_2.b_2.CENTER, true
        )
        marker.a(symbol)
        locationMarker.markerInfo = marker
        markerLayer?.p(locationMarker.markerInfo as AndroidMarker)
        map!!.updateMap(true)
        return locationMarker
    }

    override fun createMarkerAt(latitude: Double, longitude: Double): UnitMarker {
        // The AndroidMarker gets id 0 and no symbol, and it is not added to the layer.
        // setMarkerImage is the method here that gives such a marker a symbol and adds it.
        val unitMarker = UnitMarker.create(latitude, longitude)
        val markerBase = AndroidMarker(
            0, "", "", GeoPoint(
                unitMarker.latitude, unitMarker.longitude
            )
        )
        unitMarker.markerInfo = markerBase
        return unitMarker
    }

    override fun getLocationEventMarker(unitEvent: UnitEvent): TrackMapEventMarker =
        (TrackMapEventMarker.fromUnitEvent(unitEvent)).also {
            // The id comes from event.from's timeMs, or 0 when from is null. The marker is
            // attached to the event marker but not added to the layer.
            val m = AndroidMarker(it.event.from?.timeMs ?: 0L, "", "", GeoPoint(it.latitude, it.longitude))
            it.extra = m
        }

    override fun drawRouteSegment(startPoint: LatLng2, endPoint: LatLng2, z: Boolean) {
        // When z is true, one centred ic_track_start_stop marker is placed at startPoint and
        // endPoint is ignored. Otherwise start and finish icons are placed at the two points.
        // Neither marker is returned to the caller.
        if (z) {
            val markerBase = AndroidMarker("", "", GeoPoint(startPoint.latitude, startPoint.longitude))
            val bitmapSrc = ViewUtils.bitmapFromDrawable(activity!!.applicationContext, R.drawable.ic_track_start_stop)

            markerBase.a(gw.g_2(yv.a_2(bitmapSrc), 0.5f, 0.5f, true))

            markerLayer?.p(markerBase)
            map!!.updateMap(true)
            return
        } else {
            val markerBase = AndroidMarker("", "", GeoPoint(startPoint.latitude, startPoint.longitude))
            val bitmapSrc = ViewUtils.bitmapFromDrawable(activity!!.applicationContext, R.drawable.ic_route_start)
            markerBase.a(gw.g_2(yv.a_2(bitmapSrc), 0.5f, 0.9f, true))

            val markerBase1 = AndroidMarker("", "", GeoPoint(endPoint.latitude, endPoint.longitude))
            val bitmapSrc1 = ViewUtils.bitmapFromDrawable(activity!!.applicationContext, R.drawable.ic_route_finish)
            markerBase1.a(gw.g_2(yv.a_2(bitmapSrc1), 0.5f, 0.9f, true))


            markerLayer?.p(markerBase)
            markerLayer?.p(markerBase1)
            map!!.updateMap(true)
        }
    }

    override fun centerOnEvent(eventMarker: EventMarkerHolder) {
        // Returns without moving when startMarker is not an AndroidMarker, or when endMarker is
        // set but is not one. A single point is centred with l(16). Otherwise both ends plus the
        // route, or else the speeding route, are fitted. For a 1080×1920 view with dp(50) = 150
        // and paddings of 200 and 100, that gives 780 and 1320.
        val d = eventMarker.data.startMarker
        if (d !is AndroidMarker) return
        val dPos = dw.d_2()
        if (eventMarker.data.endMarker == null) {
            dPos.j(d.d.i(), d.d.j())
            dPos.l(16)
        } else {
            if (eventMarker.data.endMarker !is AndroidMarker) {
                return
            }
            val points: MutableList<GeoPoint> = ArrayList()
            points.add(d.d)
            points.add((eventMarker.data.endMarker as AndroidMarker).d)

            if (eventMarker.data.route != null)
                points.addAll(eventMarker.data.route as List<GeoPoint>)
            else if (eventMarker.data.speedingRoute != null)
                points.addAll(eventMarker.data.speedingRoute as List<GeoPoint>)

            val geoRect = dw.a_2(points)

            val i1: Int = mapView!!.getWidth() - (ViewUtils.dp(50f) * 2)
            val i2: Int = mapView!!.getHeight() - (ViewUtils.dp(50f) * 2) - (mapOffsetX + mapOffsetY)
            dPos.i(geoRect, i1, i2)
        }
        map!!.d().f(dPos)
        map!!.updateMap(true)
    }

    override fun showTrackEventMarker(eventMarker: TrackMapEventMarker) {
        // Only centres on the marker's position with l(16); nothing is added to or shown on the
        // layer.
        val e = eventMarker.extra

        if (e !is AndroidMarker) return
        val position = dw.d_2()
        position.j(e.d.i(), e.d.j())
        position.l(16)
        map!!.d().f(position)
        map!!.updateMap(true)
    }

    override fun createPoint(latitude: Double, longitude: Double): TrackMapEventMarker {
        val eventMarker = TrackMapEventMarker.create(latitude, longitude)
        eventMarker.extra = AndroidMarker(
            0,
            "",
            "",
            GeoPoint(
                eventMarker.latitude,
                eventMarker.longitude
            )
        )
        return eventMarker
    }

    override fun fromScreenPoint(x: Float, y: Float): LatLng2? {
        // Returns null when there is no map or when w().b yields no point.
        val geoPoint: GeoPoint? = map?.w()?.b(x, y)
        return if (geoPoint != null) LatLng2(
            geoPoint.i(),
            geoPoint.j()
        ) else null
    }

    override fun toScreenPoint(latitude: Double, longitude: Double): android.graphics.Point {

        // Fractional pixels are truncated toward zero by toInt, so 10.9 becomes 10 and -0.5
        // becomes 0. map!! throws when there is no map.
        val screenPoint = dw.f_2()
        map!!.w().q(GeoPoint(latitude, longitude), screenPoint)
        return android.graphics.Point(screenPoint.a.toInt(), screenPoint.b.toInt())
    }

    override fun removeTrackEventMarker(trackMapEventMarker: TrackMapEventMarker) {

        (trackMapEventMarker.extra as? AndroidMarker)?. let {
            markerLayer?.u(it)
        }
    }

    override fun moveToRegion(geoRect: MapBounds, padding: Int) {
        // The bounds come from the northeast and southwest corners. The height first loses the top
        // and bottom paddings, and then both dimensions lose padding * 2: for 1080×1920 with
        // paddings 200 and 100 and padding 60, that gives 960×1500. e() is capped at 16, and
        // unlike centerOnEvent no updateMap call follows.
        val bounds = dw.a_2(
            listOf(
                GeoPoint(geoRect.northeast.latitude, geoRect.northeast.longitude),
                GeoPoint(geoRect.southwest.latitude, geoRect.southwest.longitude)
            )
        )
        val mPos = dw.d_2()
        val width: Int = mapView!!.getWidth()
        val height: Int = mapView!!.getHeight() - (mapOffsetX + mapOffsetY)
        mPos.i(bounds, width - padding * 2, height - padding * 2)
        if (mPos.e() > 16) {
            mPos.l(16)
        }
        map!!.d().f(mPos)
    }

    override fun getVisibleRegion(): MapBounds {
        val currentMap: VtmMap = map!!
        // box.b() is scaled by each padding's share of the view height. With height 2000 and top
        // padding 200, span is 0.1 × b(), and it is subtracted from d, while the bottom share is
        // added to c. The result pairs (c, a) with (d, b).
        val box: dw.b_2 = currentMap.w().d(null, 0)
        box.c()
        val span = box.b() * (mapOffsetX.toFloat() / mapView!!.height.toFloat()).toDouble()
        val span2 = box.b() * (mapOffsetY.toFloat() / mapView!!.height.toFloat()).toDouble()
        box.c += span2
        box.d -= span
        return MapBounds(LatLng2(box.c, box.a), LatLng2(box.d, box.b))
    }

    override fun setBearing(bearing: Float) {
        // The bearing is passed to h as given, without the negation that setCameraPosition
        // applies.
        val d = mapPosition
        d.h(bearing)
        map!!.d().f(d)
        map!!.updateMap(true)
    }

    override fun setZoomLevel(minZoom: Int, maxZoom: Int) {
        // shl binds more loosely than +, so maxZoom = 18 gives 1 shl 19 = 524288, and 524287.0 is
        // passed to m. minZoom goes to n unchanged.
        map!!.w().n(minZoom)
        map!!.w().m((1 shl maxZoom + 1) - 1.0)
    }

    fun registerViewCache(view: View) {
        (activity as MainActivity).viewsByTag["R.layout.controller_vtm_map"] = setOf(view)
    }

    override fun createUnitMarker(unit: UnitModel, z: Boolean): UnitMarker {
        // Builds up to three AndroidMarkers that share unit.id and position: the main marker with
        // no symbol yet, the name label as extraData, and the drivers label as routeData. It
        // returns before the drivers label when attachedDriverNames is null or empty, and
        // routeData is then left untouched. None of them is added to the layer here.
        val unitMarker = UnitMarker.fromUnit(unit)

        // add marker to map
        unitMarker.markerInfo = AndroidMarker(unit.id, "", "", GeoPoint(unitMarker.latitude, unitMarker.longitude))
        // add label with unit name to map
        val nameMarker = AndroidMarker(
            unit.id, unitMarker.name, "", GeoPoint(
                unitMarker.latitude, unitMarker.longitude
            )
        )
        var textBitmap = ViewUtils.textBitmap(
            unitMarker.name,
            activity!!.resources.displayMetrics.density,
            ViewUtils.getColor(activity!!, R.color.colorPrimary)
        )
        nameMarker.a(gw.g_2(yv.a_2(textBitmap), 0.5f, -1.8f, true))
        unitMarker.extraData = nameMarker

        // add drivers names label to map
        val l = unitMarker.attachedDriverNames
        if (l == null || l.isEmpty()) return unitMarker
        val driversMarker = AndroidMarker(
            unit.id, "", "", GeoPoint(
                unitMarker.latitude, unitMarker.longitude
            )
        )

        val name: String
        // One driver shows that driver's name. Three drivers show "3 " followed by the map_drivers
        // string.
        name = if (l.size == 1) {
            l.first()
        } else {
            l.size.toString() + " " + activity?.getString(R.string.map_drivers)
        }

        textBitmap = ViewUtils.textBitmap(
            name,
            activity!!.resources.displayMetrics.density,
            ViewUtils.getColor(activity!!, R.color.colorPrimary)
        )
        // The drivers label moves higher when the unit name label is shown too.
        val a = if (showUnitNames) {
            -2.8f
        } else {
            -1.8f
        }

        driversMarker.a(
            gw.g_2(
                yv.a_2(textBitmap), 0.5f, a, true
            )
        )
        unitMarker.routeData = driversMarker
        return unitMarker
    }

    override fun setShowUnitName(z: Boolean) {
        showUnitNames = z
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // Forwards the activity lifecycle to the map view so that it resumes and pauses with the
        // activity.
        mapView?.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        mapView?.onPause()
    }

    override fun release() {
        // Only cancels the layer coroutines; layers, markers and listeners stay in place.
        cancelMapLayerJobs()
    }

    /**
     * showTrackEventMarker hides no markers on this engine (it only centres the camera), so there
     * is nothing to show again.
     */
    override fun clearMarkers() = Unit

    /** Puts an empty overlay in place of the server's geofence layer (index 3). */
    override fun clearGeofences() {
        // The old index-3 layer gets j() before it is removed. With exactly three layers the new
        // overlay is appended and lands at index 3. With fewer than three, add throws and the
        // exception is only printed. The same kw.d_2.k event that setMapPadding sends follows the
        // swap.
        try {
            val layers: kw.c_2 = map!!.q()
            if (layers.size > 3) {
                layers[3].j()
                layers.removeAt(3)
            }
            layers.add(3, LocationOverlay(map))
            map!!.b.b(kw.d_2.k, mapPosition)
            map!!.updateMap(true)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun refreshLayers(baseUrl: String, sessionId: String) {
        // Performs the same index-3 swap as clearGeofences, but with a JALBERIX_RENDER tile layer
        // and renderFlags 0L.
        try {
            val layers: kw.c_2 = map!!.q()
            val d = createTileLayer(MapLayerValidator.JALBERIX_RENDER, baseUrl, sessionId, 0L, false)
            if (layers.size > 3) {
                layers[3].j()
                layers.removeAt(3)
            }
            layers.add(3, d)
            map!!.b.b(kw.d_2.k, mapPosition)
            map!!.updateMap(true)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun updateGeofences(baseUrl: String, sid: String) {
        // Identical to refreshLayers, except that the tile layer is built before the layer list is
        // read.
        try {
            val d = createTileLayer(MapLayerValidator.JALBERIX_RENDER, baseUrl, sid, 0L, false)
            val layers: kw.c_2 = map!!.q()
            if (layers.size > 3) {
                layers[3].j()
                layers.removeAt(3)
            }
            layers.add(3, d)
            map!!.b.b(kw.d_2.k, mapPosition)
            map!!.updateMap(true)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun drawTraceLine(unitTrace: UnitTrace, color: Int, backgroundColor: Int) {
        // Each segment gets a 4 dp background in backgroundColor and a 2 dp line in color, both
        // with butt caps and the current alpha.
        if (unitTrace.segments.isEmpty()) return
        // Traces are drawn only at zoom 13 or closer. At wider zooms the call returns without
        // touching unitTrace.overlay.
        if (getZoom() < 13.0f) return
        val traceLayers: MutableList<fw.h_2> = ArrayList()
        // Every further segment is drawn a bit more transparent.
        var alpha = 255
        for (points in unitTrace.segments.values) {
            val geoPoints = points.map { GeoPoint(it.latitude, it.longitude) }
            val cap = cw.b_2.BUTT
            val background = fw.h_2(map, ow.a_2(ColorUtils.setAlphaComponent(backgroundColor, alpha), ViewUtils.dpFloat(4.0f), cap))
            background.m(geoPoints)
            val line = fw.h_2(map, ow.a_2(ColorUtils.setAlphaComponent(color, alpha), ViewUtils.dpFloat(2.0f), cap))
            line.m(geoPoints)
            // Alpha runs 255, 238, 221 and so on. The 16th segment reaches 0, and any later
            // segments stay at 0.
            alpha = (alpha - 17).coerceAtLeast(0)
            traceLayers.add(line)
            traceLayers.add(background)
            map?.q()?.let {
                // Inserting the line at 7 and then the background at 7 leaves the background
                // before its line and pushes markerLayer to a higher index, so traces always sit
                // below the markers in the list.
                it.add(7, line)
                it.add(7, background)
            }
        }
        map?.updateMap(true)
        // The created layers are kept on the trace so that removeTraceLine can remove exactly these
        // layers later.
        unitTrace.overlay = TraceLayers(traceLayers)
    }

    override fun removeTraceLine(unitTrace: UnitTrace) {
        // Only layers recorded in a TraceLayers are removed, and any other overlay type is
        // ignored. unitTrace.overlay is not reset, and the map is redrawn in every case.
        val flr = unitTrace.overlay
        val inst: TraceLayers? = if (flr is TraceLayers) {
            flr
        } else {
            null
        }
        if (inst != null) {
            val layers = inst.layers
            if (layers != null) {
                for (i in layers) {
                    map?.q()?.remove(i)
                }
            }
        }
        map?.updateMap(true)
    }

    override fun onCreateView(inflater: LayoutInflater,
            container: ViewGroup, savedInstanceState: Bundle?): View {
        // The key matches registerViewCache and onDestroyView. Both the inflated path and the
        // reused path end in findViewById and setupMap.
        isFirstCreate = true
        val existingViews = (activity as MainActivity).viewsByTag["R.layout.controller_vtm_map"]
        var view = existingViews?.firstOrNull()
        if (view == null) {
            view = inflater.inflate(
                R.layout.controller_vtm_map,
                container,
                false
            )
        } else {
            // A cached map view is reused, so it has to leave its previous parent first.
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
                view.requestLayout()
            }
            isFirstCreate = false
        }
        mapView = view!!.findViewById(R.id.mapView)
        setupMap(view)
        return view
    }

    override fun onDestroyView(view: View) {
        (activity as MainActivity).viewsByTag["R.layout.controller_vtm_map"] = setOf(view)
        setMapReadyListener(null)
        setUnitClusterListener(null)
        setEventClusterListener(null)
        setMapClickListener(null)
        setLongPressListener(null)
        setZoomChangeListener(null)
        tileCache?.let {
            try {
                it.close()
                tileCache = null
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        clearTrackLayers()
        super.onDestroyView(view)
    }

    private fun clearTrackLayers() {
        // Releases the layers that setMapLayer detached, calling j() on each, and empties the list
        // so no layer is released twice.
        for (layer in detachedLayers) {
            layer.j()
        }
        detachedLayers.clear()
    }

    override fun setMapLayer(
        mapLayer: MapLayerValidator,
        baseUrl: String,
        sessionId: String,
        renderFlags: Long,
        z: Boolean
    ) {
        // Any earlier pair of jobs is cancelled first. The main-thread job awaits the cache job,
        // so tileSource is ready before createTileLayer builds the index-2 layer, which attaches
        // the cache because compress defaults to true. Index 2 is removed before index 1 so that
        // index 1 still refers to the same layer when it is removed. Any exception is printed, and
        // layers already removed stay out.
        cancelMapLayerJobs()
        mapLayerJob = GlobalScope.async(Dispatchers.IO) {
            openTileCache(mapLayer)
        }
        mapLayerRenderJob = GlobalScope.launch( Dispatchers.Main ) {
            mapLayerJob?.await()
            try {
                val origLayers = map?.q()
                val d2 = createTileLayer(mapLayer, baseUrl, sessionId, renderFlags)
                map!!.f()

                // keep the removed layers, they are detached when the view is destroyed
                if (origLayers!!.size > 2) {
                    detachedLayers.add(map!!.q()[2])
                    map!!.q().removeAt(2)
                }
                if (origLayers.size > 1) {
                    detachedLayers.add(map!!.q()[1])
                    map!!.q().removeAt(1)
                }
                val d1: fw.c_2 = LocationOverlay(map)

                // Only JALBERIX_MAPS gets a second tile layer at index 1. It is built with fixed
                // density 1 and the tile cache. Every other layer type gets an empty location
                // overlay there.
                val curLayer = if (mapLayer == MapLayerValidator.JALBERIX_MAPS) createTileLayer(mapLayer, baseUrl, sessionId, renderFlags, false, true) else d1

                map!!.q().add(1, curLayer)
                map!!.q().add(2, d2)
                map!!.updateMap(true)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    private fun cancelMapLayerJobs() {
        // If mapLayerRenderJob is still suspended in await, cancelling it means the layer swap
        // never runs.
        mapLayerJob?.let {
            if (it.isActive) it.cancel()
        }
        mapLayerRenderJob?.let {
            if (it.isActive) it.cancel()
        }
    }

    override fun setIcon(unitMarker: TrackMapEventMarker, bitmapDescriptor: Bitmap) {
        // Works like setMarkerImage but for TrackMapEventMarker: it uses unitMarker.tag as the
        // tag, adds no label markers and calls no listener.
        val e = unitMarker.extra
        if (e is AndroidMarker) {
            e.a(
                gw.g_2(
                    yv.a_2(bitmapDescriptor),
                    gw.g_2.b_2.CENTER,
                    false
                )
            )
            e.setTag(unitMarker.tag)
            markerLayer?.p(e)
            map!!.updateMap(true)
        }
    }

    private fun openDiskCache(context: Context): TileCache? {
        try {
            // The directory is "vtiles" under externalCacheDir. Any exception is logged and null
            // is returned, and the map then runs without a cache.
            return TileCache.create(File(context.externalCacheDir, "vtiles"), 1, 1, diskCacheSize)
        } catch (e: Exception) {
            Log.e("TAG", "Couldn't open disk cache.")
        }
        return null
    }

    private fun setupMap(view: View) {
        lw.h_2.j(ViewUtils.getColor(activity!!, R.color.background_app))

        map = mapView!!.map
        map!!.a.a(kw.d_2.d_3 { event, motionEvent ->
            onMapScaleChanged(this, event, motionEvent)
        })

        map!!.b.a(kw.d_2.e_2 { event, position ->
            onMapMoved(this, event, position)
        })
        if (isFirstCreate) {
            try {
                // layers 1 and 2 get placeholders that initMapLayer replaces with the tile layers
                map?.f()
                val layers: kw.c_2 = map!!.q()
                if (layers.size > 2) {
                    layers[2].j()
                    layers.removeAt(2)
                }

                if (layers.size > 1) {
                    layers[1].j()
                    layers.removeAt(1)
                }

                val layerAt2 = LocationOverlay(map)

                val layerAt1 = LocationOverlay(map)
                layers.add(1, layerAt1)
                layers.add(2, layerAt2)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        // Everything from index 3 onward is dropped on both fresh and reused views before indexes
        // 3 to 7 and the touch overlay are added again, so repeated setupMap calls on a cached
        // view do not stack duplicates. Index 3 gets a new overlay with lineStyleWhite, which is
        // what clearGeofences, refreshLayers and updateGeofences replace.
        val layers: kw.c_2 = map!!.q()
        layers.subList(3, layers.size).clear()

        // active_map_pin, centred, is the symbol handed to the marker layer's constructor.
        val defaultSrc = yv.b_2.g(resources, R.drawable.active_map_pin)

        val mSymbol = gw.g_2(defaultSrc, gw.g_2.b_2.CENTER, true)

        val markers: MutableList<AndroidMarker> = ArrayList()
        markerLayer = gw.b_2<AndroidMarker>(this.map, markers, mSymbol, object : gw.b_2.d_2<AndroidMarker> {
            override fun a(index: Int, item: AndroidMarker?): Boolean {
                return true
            }

            // Both primaryClickListener and secondaryClickListener receive the same uid. item!!
            // throws if the layer passes null.
            override fun b(index: Int, item: AndroidMarker?): Boolean {
                this@VtmMapController.primaryClickListener?.onValue(item!!.uid)
                this@VtmMapController.secondaryClickListener?.onValue(item!!.uid)
                return true
            }
        })

        val context = activity!!
        // lineStyleWhite is 2 dp in event_track, lineStyle is 4 dp in white, and the speeding
        // style is 2 dp in background_critical; all three use round caps.
        val lineStyleWhite = ow.a_2(ContextCompat.getColor(context.applicationContext, R.color.event_track),
                ViewUtils.dp(2f).toFloat(), cw.b_2.ROUND)

        val lineStyle = ow.a_2(ContextCompat.getColor(context.applicationContext, R.color.white),
                ViewUtils.dp(4f).toFloat(), cw.b_2.ROUND)

        val speedingLineStyle = ow.a_2(ContextCompat.getColor(context.applicationContext, R.color.background_critical),
                ViewUtils.dp(2f).toFloat(), cw.b_2.ROUND)

        mRouteOverlay = fw.h_2(this@VtmMapController.map, lineStyleWhite)
        mrSpeedingRouteOverlay = fw.h_2(this@VtmMapController.map, speedingLineStyle)
        mRouteBgOverlay = fw.h_2(this@VtmMapController.map, lineStyle)


        // Appended after the marker layer. onTouchDown reports the touched position and the
        // truncated zoom to mapClickListener and then calls super. onTouchUp reports to
        // longPressListener and does not call super.
        val eventsOverlay = object : GestureOverlay(map!!) {

            override fun onTouchDown(e: ew.f_2) {
                val latLng2 = this@VtmMapController.fromScreenPoint(e.e(), e.g())
                if (latLng2 != null) {
                    this@VtmMapController.mapClickListener?.onLocationClick(
                        latLng2.latitude, latLng2.longitude, this@VtmMapController.getZoom().toInt()
                    )
                }
                super.onTouchDown(e)
            }

            override fun onTouchUp(e: ew.f_2) {
                val latLng2 = this@VtmMapController.fromScreenPoint(e.e(), e.g())
                if (latLng2 != null) {
                    this@VtmMapController.longPressListener?.onPointSelected(
                        latLng2.latitude, latLng2.longitude, this@VtmMapController.getZoom().toInt()
                    )
                }
            }

        }

        val maps: kw.c_2 = map!!.q()

        maps.add(3, fw.h_2(this@VtmMapController.map, lineStyleWhite))
        maps.add(4, mRouteBgOverlay)
        maps.add(5, mRouteOverlay)
        maps.add(6, mrSpeedingRouteOverlay)
        maps.add(7, markerLayer)
        maps.add(eventsOverlay)

        markerLayer?.s()
        view.postDelayed({
            notifyMapReady(this@VtmMapController)
        }, 100L)
        map!!.updateMap(true)
    }

    private fun openTileCache(mapLayer: MapLayerValidator) {
        try {
            // An open cache is reused, but TileSource is rebuilt with mapLayer.name on every call.
            // Exceptions are swallowed, so tileSource may keep a value from an earlier call.
            if (tileCache == null) {
                // create tile cache on an external storage.
                tileCache = openDiskCache(activity!!.applicationContext)
            }
            tileCache?.let {
                tileSource = TileSource(mapLayer.name, it)
            }
        } catch (exception: Exception) {
            // the map works without a tile cache
        }
    }

    private fun createTileLayer(
        mapLayer: MapLayerValidator,
        baseUrl: String,
        sessionId: String = "",
        renderFlags: Long,
        compress: Boolean = true,
        fixedDensity: Boolean = false
    ): TileLayer {
        // With fixedDensity the density is 1.0; otherwise it is the screen density, for example
        // 2.75. It is used only in the render URL.
        val density: Float = if (fixedDensity) {
            1.0f
        } else {
            resources!!.displayMetrics.density
        }
        val tileUrl = TileUrlProvider(mapLayer).buildTileUrl(baseUrl)
        // The name passed to a is mapLayer.name + "_" + sessionId, so JALBERIX_MAPS with session
        // s1 gives JALBERIX_MAPS_s1.
        val mapSource = rw.a_2.r()
            .h(tileUrl)
            .a(mapLayer.name + "_" + sessionId)
            .g(TileUrlProvider(mapLayer).buildRenderUrl(sessionId, density, renderFlags))
            .f(rc.a_2.a_3())
            .i()

        mapSource.n { urlSource, tile ->
            buildTilePath(urlSource, tile)
        }
        val source = tileSource
        // The tile cache is attached only when compress is true. JALBERIX_RENDER layers built for
        // index 3 always pass false and so never use the cache.
        if (source != null && compress) {
            mapSource.f(source)
        }
        return TileLayer(map!!, mapSource)
    }

    override fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int, animate: Boolean) {
        // The raw pixel paddings are stored, and the values handed to C are divided by pixelRatio.
        // With top 300, bottom 100 and ratio 2 that is 150 − 50 = 100. After the redraw, a fresh
        // snapshot is reported to mapScaleListener.
        val bottomOffset = bottom.toFloat() / map!!.pixelRatio()
        val topOffset = top.toFloat() / map!!.pixelRatio()
        mapOffsetX = top
        mapOffsetY = bottom
        map?.w()?.C(0.0f, topOffset - bottomOffset)
        map!!.u(mapPosition)
        map!!.b.b(kw.d_2.k, mapPosition)
        map!!.updateMap(true)
        val position = mapPosition
        val zoom = log2(position.c).toFloat()
        mapScaleListener?.onCameraChanged(position.b(), position.c(), zoom, 0.0f)
    }

}
