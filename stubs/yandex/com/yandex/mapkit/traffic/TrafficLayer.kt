// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.traffic

import com.yandex.mapkit.map.MapWindow

/** The traffic layer of a map window; keeps whether it is shown. */
class TrafficLayer(val mapWindow: MapWindow) {
    var isTrafficVisible: Boolean = false
        private set

    /**
     * This only stores the flag; the library also loads and draws traffic.
     */
    fun setTrafficVisible(visible: Boolean) {
        isTrafficVisible = visible
    }
}
