// Stand-in for the Google Maps SDK (play-services-maps: served, but its map works only through the Google
// Play services app, which the host lacks): a plain class with only the members the app calls; it draws nothing.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A line on a map (GoogleMap.addPolyline makes it) with its options' values. */
public final class Polyline {
    private final Collection<? super Polyline> owner;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final float zIndex;

    /** A line of the map whose lines are owner. */
    public Polyline(PolylineOptions options, Collection<? super Polyline> owner) {
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        zIndex = options.getZIndex();
    }

    /** A copy of the points. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    /** Takes the line off its map. */
    public void remove() {
        owner.remove(this);
    }
}
