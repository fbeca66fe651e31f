// Stand-in for the Google Maps SDK (play-services-maps: served, but its map works only through the Google
// Play services app, which the host lacks): a plain class with only the members the app calls; it draws nothing.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** An image for a marker's icon; it keeps the bitmap it was made of. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The stand-in's: the bitmap, so that a tap can be hit-tested against the icon. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
