// Stand-in for the Google Maps SDK (play-services-maps: served, but its map works only through the Google
// Play services app, which the host lacks): a plain class with only the members the app calls; it draws nothing.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The map of a MapView: its camera, markers, lines, tile overlays, type, traffic, padding, zoom
 * limits; it checks a style. A camera change (moveCamera, animateCamera) takes effect at once, zoom kept
 * within the limits, after the move-started listener is told; the animation's callback (onFinish,
 * or onCancel when another change comes first) and the idle listener follow on the main looper.
 * tap() and longTap() deliver a tap as the view would: to the topmost visible marker whose icon
 * is under it, else to the map's click listeners.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0f, 0f);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private final int[] padding = new int[4];
    private float minZoomPreference = MIN_ZOOM;
    private float maxZoomPreference = MAX_ZOOM;
    private CancelableCallback pendingCallback;
    private boolean settling;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    /**
     * Jumps at once, like moveCamera. The SDK animates over time, so there getCameraPosition
     * reaches the target only as the animation ends, while here it returns the target straight
     * away.
     */
    public void animateCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    private void move(CameraUpdate update, int reason, CancelableCallback callback) {
        CameraPosition next = update.apply(this);
        CancelableCallback cancelled = pendingCallback;
        pendingCallback = null;
        if (cancelled != null) cancelled.onCancel();
        if (cameraMoveStartedListener != null) cameraMoveStartedListener.onCameraMoveStarted(reason);
        float zoom = Math.max(getMinZoomPreference(), Math.min(getMaxZoomPreference(), next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        pendingCallback = callback;
        if (!settling) {
            settling = true;
            handler.post(this::settle);
        }
    }

    /** The camera has come to rest: the animation's callback, then the idle listener. */
    private void settle() {
        settling = false;
        CancelableCallback finished = pendingCallback;
        pendingCallback = null;
        if (finished != null) finished.onFinish();
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height(), padding, density());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, tileOverlays);
        tileOverlays.add(overlay);
        return overlay;
    }

    /** Takes every marker, line and overlay off the map. */
    public void clear() {
        markers.clear();
        polylines.clear();
        tileOverlays.clear();
    }

    /** The stand-in's: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The stand-in's: the lines on the map. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** The stand-in's: the tile overlays on the map. */
    public List<TileOverlay> getTileOverlays() {
        return new ArrayList<>(tileOverlays);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /** The stand-in's: left, top, right, bottom. */
    public int[] getPadding() {
        return padding.clone();
    }

    /**
     * Fixed at 2 here, while the SDK's minimum may vary between devices and map sizes.
     */
    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /**
     * Fixed at 21 here, while the SDK's maximum depends on the camera's location and the map type,
     * satellite or terrain often allowing less.
     */
    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /** The stand-in's: the lowest zoom the camera takes. */
    public float getMinZoomPreference() {
        return Math.max(MIN_ZOOM, minZoomPreference);
    }

    /** The stand-in's: the highest zoom the camera takes. */
    public float getMaxZoomPreference() {
        return Math.min(MAX_ZOOM, maxZoomPreference);
    }

    /** A camera below the new limit is moved up to it. */
    public void setMinZoomPreference(float zoom) {
        minZoomPreference = zoom;
        if (camera.zoom < getMinZoomPreference()) {
            move(CameraUpdateFactory.zoomTo(getMinZoomPreference()), OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
        }
    }

    /** A camera above the new limit is moved down to it. */
    public void setMaxZoomPreference(float zoom) {
        maxZoomPreference = zoom;
        if (camera.zoom > getMaxZoomPreference()) {
            move(CameraUpdateFactory.zoomTo(getMaxZoomPreference()), OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
        }
    }

    /** Takes the style (null: the default); false when its JSON is not a list of style rules. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                // Only the JSON's shape is checked. The SDK also returns false for unknown feature
                // types, element types or styler keys, which this stub accepts, and nothing here
                // draws the style.
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    /**
     * The stand-in's: a tap at the point. The marker under it goes to the marker click listener; when
     * none takes it, the camera moves to the marker, as the library does. A tap off the markers goes
     * to the map click listener.
     */
    public void tap(LatLng point) {
        Marker marker = markerAt(point);
        if (marker != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                // Only the camera moves here. When the listener is absent or returns false, the
                // SDK also opens the marker's info window, which this stub never does.
                move(CameraUpdateFactory.newLatLng(marker.getPosition()), OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** The stand-in's: a long press at the point. */
    public void longTap(LatLng point) {
        if (mapLongClickListener != null) mapLongClickListener.onMapLongClick(point);
    }

    /** The topmost visible marker whose icon (24 px around its point when it has none) covers the point. */
    private Marker markerAt(LatLng point) {
        Projection projection = getProjection();
        Point p = projection.toScreenLocation(point);
        Marker best = null;
        for (Marker marker : markers) {
            if (!marker.isVisible()) continue;
            Point q = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            boolean hit;
            if (icon == null) {
                // With no icon, the hit area is a 24 px circle centred on the point. The SDK's
                // default pin is anchored at its bottom centre, so it covers the area above the
                // point.
                hit = Math.hypot(p.x - q.x, p.y - q.y) <= 24;
            } else {
                float left = q.x - marker.getAnchorU() * icon.getWidth();
                float top = q.y - marker.getAnchorV() * icon.getHeight();
                hit = p.x >= left && p.x <= left + icon.getWidth() && p.y >= top && p.y <= top + icon.getHeight();
            }
            if (hit && (best == null || marker.getZIndex() >= best.getZIndex())) best = marker;
        }
        return best;
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }
}
