// Stand-in for the Google Maps SDK (play-services-maps: served, but its map works only through the Google
// Play services app, which the host lacks): a plain class with only the members the app calls; it draws nothing.
package com.google.android.gms.maps.model;

import java.util.Collection;

/** A tile layer on a map (GoogleMap.addTileOverlay makes it); the map would ask its provider for tiles as it draws. */
public final class TileOverlay {
    private final Collection<? super TileOverlay> owner;
    private final TileProvider tileProvider;
    private final float zIndex;

    /** A tile overlay of the map whose overlays are owner. */
    public TileOverlay(TileOverlayOptions options, Collection<? super TileOverlay> owner) {
        this.owner = owner;
        tileProvider = options.getTileProvider();
        zIndex = options.getZIndex();
    }

    /** The stand-in's: the provider, which a test asks for a tile as the map would. */
    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public float getZIndex() {
        return zIndex;
    }

    /** Takes the overlay off its map. */
    public void remove() {
        owner.remove(this);
    }
}
