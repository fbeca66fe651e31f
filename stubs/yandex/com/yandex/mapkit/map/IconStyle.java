// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.map;

import android.graphics.PointF;

/** How a placemark's icon is placed: its anchor (fractions of the icon size) and whether it lies flat. */
public class IconStyle {
    private PointF anchor = new PointF(0.5f, 0.5f);
    private boolean flat;

    public IconStyle setAnchor(PointF anchor) {
        this.anchor = anchor;
        return this;
    }

    public PointF getAnchor() {
        return anchor;
    }

    public IconStyle setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public boolean getFlat() {
        return flat;
    }
}
