// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polyline;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A line on the map: one stroke colour, or a colour index per segment looked up in a palette. */
public class PolylineMapObject extends MapObject {
    private Polyline geometry;
    private int strokeColor;
    private int outlineColor;
    private float outlineWidth;
    private float strokeWidth;
    private List<Integer> strokeColors = new ArrayList<>();
    private final java.util.Map<Integer, Integer> palette = new HashMap<>();

    PolylineMapObject(MapObjectCollection parent, Polyline geometry) {
        super(parent);
        this.geometry = geometry;
    }

    public Polyline getGeometry() {
        return geometry;
    }

    public void setGeometry(Polyline geometry) {
        this.geometry = geometry;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(int color) {
        this.outlineColor = color;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(float width) {
        this.outlineWidth = width;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
    }

    public List<Integer> getStrokeColors() {
        return strokeColors;
    }

    /** Palette index of each segment, in order. */
    public void setStrokeColors(List<Integer> colors) {
        this.strokeColors = new ArrayList<>(colors);
    }

    public void setPaletteColor(int index, int color) {
        palette.put(index, color);
    }

    /** Colour of a segment: its palette colour, else the stroke colour. */
    public int getSegmentColor(int segment) {
        if (segment < strokeColors.size()) {
            Integer color = palette.get(strokeColors.get(segment));
            if (color != null) return color;
        }
        return strokeColor;
    }
}
