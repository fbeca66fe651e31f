// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.logo

/** The map's logo; keeps its alignment. */
class Logo {
    var alignment: Alignment = Alignment(HorizontalAlignment.RIGHT, VerticalAlignment.BOTTOM)
        private set

    /**
     * Only stored here; the library moves the logo on the map view.
     */
    fun setAlignment(alignment: Alignment) {
        this.alignment = alignment
    }
}
