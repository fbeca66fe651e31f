/*
 * Wraps one EventMarkerData in a read-only reference, though the data itself stays mutable.
 */
package app.trackmap

class EventMarkerHolder(val data: EventMarkerData)
