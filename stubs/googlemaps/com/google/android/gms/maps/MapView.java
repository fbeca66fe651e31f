// Stand-in for the Google Maps SDK (play-services-maps: served, but its map works only through the Google
// Play services app, which the host lacks): a plain class with only the members the app calls; it draws nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view that shows a map. Like the library's, it holds one child that fills it (the library
 * draws the map on it; here it stays blank), so the view takes the room its parent gives.
 * getMapAsync hands the view's one map to the callback on the main looper.
 */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
        addView(new View(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new View(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addView(new View(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Nothing is restored: the map keeps its state in memory. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Nothing is drawn, so there is no rendering to resume. */
    public void onResume() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // No thread check here: the SDK's getMapAsync must be called on the main thread and throws
        // otherwise.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** The stand-in's: the view's map, for tests. */
    public GoogleMap getMap() {
        return map;
    }
}
