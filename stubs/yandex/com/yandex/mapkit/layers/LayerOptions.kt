// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.layers

/** Options of a tile layer. */
class LayerOptions {
    var cacheable: Boolean = false
        private set

    fun setCacheable(cacheable: Boolean): LayerOptions {
        this.cacheable = cacheable
        return this
    }
}
