// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit

/** The version string of a tile layer's data. */
data class Version(val str: String)
