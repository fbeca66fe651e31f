// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.yandex.mapkit.ScreenRect;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapWindow;

/** The view that shows a map; it draws nothing here and gives its size to its map window. */
public class MapView extends FrameLayout {
    private final MapWindow mapWindow = new MapWindow();
    private boolean started;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mapWindow.setSize(w, h);
    }

    public MapWindow getMapWindow() {
        return mapWindow;
    }

    public Map getMap() {
        return mapWindow.getMap();
    }

    public int width() {
        return mapWindow.width();
    }

    public int height() {
        return mapWindow.height();
    }

    public void setFocusRect(ScreenRect rect) {
        mapWindow.setFocusRect(rect);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * This only sets a flag, whereas the library's onStart also resumes map rendering.
     */
    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }
}
