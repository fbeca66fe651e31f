// Stand-in for the Google Maps SDK (play-services-maps: served, but its map works only through the Google
// Play services app, which the host lacks): a plain class with only the members the app calls; it draws nothing.
package com.google.android.gms.maps;

/** Told when a MapView's map can be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
