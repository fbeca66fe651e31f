/*
 * Callback that receives a camera position as latitude, longitude, zoom and bearing.
 */
package app.map

interface CameraMoveListener {
    fun onCameraChanged(
        latitude: Double,
        longitude: Double,
        zoom: Float,
        bearing: Float
    )
}
