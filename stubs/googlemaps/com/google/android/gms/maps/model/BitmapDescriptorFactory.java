// Stand-in for the Google Maps SDK (play-services-maps: served, but its map works only through the Google
// Play services app, which the host lacks): a plain class with only the members the app calls; it draws nothing.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Makes icons for markers. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // Works with no map set up, unlike the library's factory, which throws until the maps SDK
        // is initialized.
        return new BitmapDescriptor(image);
    }
}
