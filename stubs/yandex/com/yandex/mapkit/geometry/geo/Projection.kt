// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.geometry.geo

/** A map projection, named by what it is. */
class Projection internal constructor(val name: String)
