// Stand-in for the VTM map renderer (org.oscim, wrapped by the app as com.jalberix.vtm; not served):
// a plain class with only the members the app calls; it keeps positions, markers and layers and
// draws nothing.
package com.jalberix.vtm

/** Tiles of one source, by name, in a disk cache. */
class TileSource(val name: String, val cache: yh.TileCache)

/** A layer of tiles from a URL source. */
class TileLayer(val map: VtmMap, val source: rw.a_2) : fw.c_2()

/** An empty overlay (the app puts it where a layer is to be kept free). */
class LocationOverlay(val map: VtmMap?) : fw.c_2()

/** An overlay that gets the touches on the map. */
open class GestureOverlay(val map: VtmMap) : fw.c_2() {
    open fun onTouchDown(e: ew.f_2) = Unit
    open fun onTouchUp(e: ew.f_2) = Unit
}
