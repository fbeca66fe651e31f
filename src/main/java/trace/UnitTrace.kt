/*
 * Keeps one unit's trace state: numbered point segments in insertion order, plus the handle the
 * drawing engine stored for removal.
 */
package trace

import app.trackmap.LatLng2

/**
 * A unit's recent path as the map draws it behind the unit marker: segments in order, oldest last
 * drawn most transparent, each a list of points. The map engine that draws it keeps what it drew in
 * overlay, so that it can take exactly that off the map again.
 */
class UnitTrace(val unitId: Long) {
    val segments: LinkedHashMap<Int, List<LatLng2>> = linkedMapOf()
    var overlay: Any? = null
}
