/*
 * Callback for a map point with an integer zoom, registered through MapView2.setLongPressListener.
 */
package app.map

interface PointClickListener {
    fun onPointSelected(latitude: Double, longitude: Double, zoom: Int)
}
