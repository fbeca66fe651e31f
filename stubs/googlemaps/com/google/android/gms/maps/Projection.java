// Stand-in for the Google Maps SDK (play-services-maps: served, but its map works only through the Google
// Play services app, which the host lacks): a plain class with only the members the app calls; it draws nothing.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Map points to screen pixels and back at the camera the map had when the projection was taken (Web
 * Mercator; the world is 256 dp wide at zoom 0; the camera target is at the centre of the view less
 * the map's padding). Tilt and bearing are kept by the camera but do not turn the projection.
 */
public final class Projection {
    static final double TILE = 256.0;
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double centerX;
    private final double centerY;
    private final double scale;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        scale = TILE * density * Math.pow(2, camera.zoom);
    }

    /** The Web Mercator x of a longitude, 0..1 across the world. */
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** The Web Mercator y of a latitude, 0 (north) .. 1 (south). */
    static double y(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public Point toScreenLocation(LatLng location) {
        return new Point(
                (int) Math.round((x(location.longitude) - x(camera.target.longitude)) * scale + centerX),
                (int) Math.round((y(location.latitude) - y(camera.target.latitude)) * scale + centerY));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(
                latitude(y(camera.target.latitude) + (point.y - centerY) / scale),
                longitude(x(camera.target.longitude) + (point.x - centerX) / scale));
    }

    /** The box the whole view shows. */
    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(0, height));
        LatLng northeast = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}
