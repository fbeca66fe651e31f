// Stand-in for the Google Maps SDK (play-services-maps: served, but its map works only through the Google
// Play services app, which the host lacks): a plain class with only the members the app calls; it draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A change of the camera (CameraUpdateFactory makes them): the camera it gives a map, from the map's camera and size. */
public final class CameraUpdate {
    interface Change {
        CameraPosition apply(GoogleMap map);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition apply(GoogleMap map) {
        return change.apply(map);
    }
}
