/*
 * Holds a required start marker plus optional end marker and route objects, all untyped.
 */
package app.trackmap

data class EventMarkerData(
    var startMarker: Any,
    var endMarker: Any? = null,
    var route: Any? = null,
    var speedingRoute: Any? = null,
    var routeBg: Any? = null,
)
