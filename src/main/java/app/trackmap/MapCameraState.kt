/*
 * Mutable camera position. A new instance starts at zero for every field.
 */
package app.trackmap

class MapCameraState {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var zoom: Float = 0f
    var bearing: Float = 0f
}
