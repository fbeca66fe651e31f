package app.trackmap

/**
 * Wraps one marker's data so it can be handed around as a single object.
 */
internal class EventMarkerHolder(val data: EventMarkerData)
