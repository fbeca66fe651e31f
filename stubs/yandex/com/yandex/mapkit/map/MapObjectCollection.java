// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polyline;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The objects drawn on a map, in the order they were added. */
public class MapObjectCollection {
    private final List<MapObject> objects = new ArrayList<>();

    public PlacemarkMapObject addPlacemark(Point point) {
        PlacemarkMapObject placemark = new PlacemarkMapObject(this, point);
        objects.add(placemark);
        return placemark;
    }

    public PolylineMapObject addPolyline(Polyline polyline) {
        PolylineMapObject line = new PolylineMapObject(this, polyline);
        objects.add(line);
        return line;
    }

    /** Removes an object of this collection; one from elsewhere is an error, as in the library. */
    public void remove(MapObject object) {
        if (!objects.remove(object)) throw new IllegalArgumentException("object is not in this collection");
    }

    public void clear() {
        objects.clear();
    }

    public List<MapObject> getObjects() {
        return Collections.unmodifiableList(objects);
    }
}
