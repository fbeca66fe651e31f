// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.map;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.ScreenRect;
import com.yandex.mapkit.geometry.Point;

/**
 * The map as drawn on a view of a given size: web-mercator, 256 px tiles, the camera target at the
 * centre of the focus rect (the whole view when none is set). worldToScreen and screenToWorld turn
 * points into pixels and back at the current camera.
 */
public class MapWindow {
    private static final double TILE = 256.0;
    private final Map map = new Map(this);
    private int width;
    private int height;
    private ScreenRect focusRect;

    public Map getMap() {
        return map;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ScreenRect getFocusRect() {
        return focusRect;
    }

    public void setFocusRect(ScreenRect rect) {
        focusRect = rect;
    }

    double focusWidth() {
        double w = focusRect == null ? width : focusRect.getBottomRight().getX() - focusRect.getTopLeft().getX();
        return w > 0 ? w : TILE;
    }

    double focusHeight() {
        double h = focusRect == null ? height : focusRect.getBottomRight().getY() - focusRect.getTopLeft().getY();
        return h > 0 ? h : TILE;
    }

    private double centerX() {
        return focusRect == null ? width / 2.0 : (focusRect.getTopLeft().getX() + focusRect.getBottomRight().getX()) / 2.0;
    }

    private double centerY() {
        return focusRect == null ? height / 2.0 : (focusRect.getTopLeft().getY() + focusRect.getBottomRight().getY()) / 2.0;
    }

    /** World pixel coordinates of a point at zoom 0 (the world is 256 px wide). */
    static double[] worldAtZoom0(Point p) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, p.getLatitude()));
        double x = (p.getLongitude() + 180.0) / 360.0 * TILE;
        double s = Math.sin(Math.toRadians(lat));
        double y = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * TILE;
        return new double[]{x, y};
    }

    private double scale() {
        return Math.pow(2, map.getCameraPosition().getZoom());
    }

    /**
     * Only the camera target and zoom are used here; the library also applies the camera's azimuth
     * and tilt, so on a rotated or tilted real map the same point lands on other pixels.
     */
    public ScreenPoint worldToScreen(Point point) {
        double[] p = worldAtZoom0(point);
        double[] c = worldAtZoom0(map.getCameraPosition().getTarget());
        double k = scale();
        return new ScreenPoint((float) ((p[0] - c[0]) * k + centerX()), (float) ((p[1] - c[1]) * k + centerY()));
    }

    public Point screenToWorld(ScreenPoint screenPoint) {
        double[] c = worldAtZoom0(map.getCameraPosition().getTarget());
        double k = scale();
        double x = c[0] + (screenPoint.getX() - centerX()) / k;
        double y = c[1] + (screenPoint.getY() - centerY()) / k;
        double lon = x / TILE * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * y / TILE;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new Point(lat, lon);
    }
}
