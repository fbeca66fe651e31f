// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.logo

enum class VerticalAlignment { TOP, BOTTOM }
