// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.map;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.geo.Projection;
import com.yandex.mapkit.images.ImageUrlProvider;
import com.yandex.mapkit.layers.Layer;
import com.yandex.mapkit.layers.LayerOptions;
import com.yandex.mapkit.logo.Logo;
import com.yandex.mapkit.tiles.UrlProvider;
import java.util.ArrayList;
import java.util.List;

/**
 * A map: the camera, the drawn objects, tile layers and listeners. move() sets the camera at once
 * (zoom kept within minZoom..maxZoom) and tells the camera listeners, with reason APPLICATION and
 * finished true, then the callback. tap()/longTap() deliver a tap as the view would: to the topmost
 * visible placemark under it first, else to the input listeners.
 */
public class Map {
    private final MapWindow window;
    private CameraPosition cameraPosition = new CameraPosition(new Point(0.0, 0.0), 0f, 0f, 0f);
    private final MapObjectCollection mapObjects = new MapObjectCollection();
    private final Logo logo = new Logo();
    private final List<CameraListener> cameraListeners = new ArrayList<>();
    private final List<InputListener> inputListeners = new ArrayList<>();
    private final List<Layer> layers = new ArrayList<>();
    private boolean nightModeEnabled;
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;

    Map(MapWindow window) {
        this.window = window;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void move(CameraPosition position) {
        move(position, null, null);
    }

    /**
     * The animation argument is ignored here. The library animates the move and calls the camera
     * listeners several times, with finished false until the last call.
     */
    public void move(CameraPosition position, Animation animation, CameraCallback callback) {
        float zoom = Math.max(getMinZoom(), Math.min(getMaxZoom(), position.getZoom()));
        cameraPosition = new CameraPosition(position.getTarget(), zoom, position.getAzimuth(), position.getTilt());
        for (CameraListener listener : new ArrayList<>(cameraListeners)) {
            listener.onCameraPositionChanged(this, cameraPosition, CameraUpdateReason.APPLICATION, true);
        }
        if (callback != null) callback.onMoveFinished(true);
    }

    /** The camera that shows the whole box inside the focus rect, looking north. */
    public CameraPosition cameraPosition(BoundingBox box) {
        Point sw = box.getSouthWest();
        Point ne = box.getNorthEast();
        Point center = new Point((sw.getLatitude() + ne.getLatitude()) / 2, (sw.getLongitude() + ne.getLongitude()) / 2);
        double[] a = MapWindow.worldAtZoom0(sw);
        double[] b = MapWindow.worldAtZoom0(ne);
        double spanX = Math.max(Math.abs(b[0] - a[0]), 1e-9);
        double spanY = Math.max(Math.abs(b[1] - a[1]), 1e-9);
        double zoom = Math.min(log2(window.focusWidth() / spanX), log2(window.focusHeight() / spanY));
        float clamped = (float) Math.max(getMinZoom(), Math.min(getMaxZoom(), zoom));
        return new CameraPosition(center, clamped, 0f, 0f);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    public VisibleRegion getVisibleRegion() {
        float w = window.width(), h = window.height();
        return new VisibleRegion(
                window.screenToWorld(new ScreenPoint(0f, 0f)),
                window.screenToWorld(new ScreenPoint(w, 0f)),
                window.screenToWorld(new ScreenPoint(0f, h)),
                window.screenToWorld(new ScreenPoint(w, h)));
    }

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }

    public Logo getLogo() {
        return logo;
    }

    public float getMinZoom() {
        return 0f;
    }

    public float getMaxZoom() {
        return 21f;
    }

    public void addCameraListener(CameraListener listener) {
        cameraListeners.add(listener);
    }

    public void removeCameraListener(CameraListener listener) {
        cameraListeners.remove(listener);
    }

    public void addInputListener(InputListener listener) {
        inputListeners.add(listener);
    }

    public void removeInputListener(InputListener listener) {
        inputListeners.remove(listener);
    }

    public Layer addLayer(String layerId, String contentType, LayerOptions options, UrlProvider urlProvider,
                          ImageUrlProvider imageUrlProvider, Projection projection) {
        Layer layer = new Layer(layerId, contentType, options, urlProvider, imageUrlProvider, projection, l -> {
            layers.remove(l);
            return kotlin.Unit.INSTANCE;
        });
        layers.add(layer);
        return layer;
    }

    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    /**
     * Only stored here; the library also switches the map to its night colours.
     */
    public void setNightModeEnabled(boolean enabled) {
        nightModeEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    /**
     * Only stored here, since this stub takes no gestures; the library turns the user's zoom
     * gestures on or off.
     */
    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    /**
     * Only stored here; the library turns dragging the map on or off.
     */
    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void tap(Point point) {
        PlacemarkMapObject hit = placemarkAt(point);
        if (hit != null && hit.tap(point)) return;
        for (InputListener listener : new ArrayList<>(inputListeners)) listener.onMapTap(this, point);
    }

    public void longTap(Point point) {
        for (InputListener listener : new ArrayList<>(inputListeners)) listener.onMapLongTap(this, point);
    }

    /** The topmost visible placemark within 24 px of the point on screen, or null. */
    private PlacemarkMapObject placemarkAt(Point point) {
        ScreenPoint p = window.worldToScreen(point);
        PlacemarkMapObject best = null;
        for (MapObject object : mapObjects.getObjects()) {
            if (!(object instanceof PlacemarkMapObject) || !object.isVisible()) continue;
            ScreenPoint q = window.worldToScreen(((PlacemarkMapObject) object).getGeometry());
            if (p == null || q == null) continue;
            // A fixed 24 px circle around the placemark's point takes the place of the library's
            // hit test against the drawn icon.
            if (Math.hypot(p.getX() - q.getX(), p.getY() - q.getY()) <= 24
                    && (best == null || object.getZIndex() >= best.getZIndex())) best = (PlacemarkMapObject) object;
        }
        return best;
    }
}
