// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit

import com.yandex.mapkit.map.MapWindow
import com.yandex.mapkit.traffic.TrafficLayer

/** Counts the screens that have started it; makes the traffic layer of a map window. */
class MapKit internal constructor() {
    var startCount = 0
        private set

    fun onStart() {
        startCount++
    }

    fun onStop() {
        if (startCount > 0) startCount--
    }

    fun createTrafficLayer(mapWindow: MapWindow): TrafficLayer = TrafficLayer(mapWindow)
}
