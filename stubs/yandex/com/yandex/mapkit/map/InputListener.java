// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

/** Told of taps on the map (not on a map object that took the tap). */
public interface InputListener {
    void onMapTap(Map map, Point point);

    void onMapLongTap(Map map, Point point);
}
