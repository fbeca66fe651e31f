/*
 * Callback for a map point with an integer zoom, registered through MapView2.setMapClickListener.
 */
package app.map

interface LocationClickListener {
    fun onLocationClick(latitude: Double, longitude: Double, zoom: Int)
}
