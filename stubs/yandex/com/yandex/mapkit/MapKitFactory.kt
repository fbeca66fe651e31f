// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit

/** Holds the one MapKit instance, as the library does. */
object MapKitFactory {
    private val mapKit = MapKit()

    /**
     * Needs no MapKitFactory.initialize call first here, unlike the library, which requires it.
     */
    @JvmStatic
    fun getInstance(): MapKit = mapKit
}
