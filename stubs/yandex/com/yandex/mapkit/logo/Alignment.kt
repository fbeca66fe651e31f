// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.logo

/** Where the map logo sits. */
data class Alignment(val horizontalAlignment: HorizontalAlignment, val verticalAlignment: VerticalAlignment)
