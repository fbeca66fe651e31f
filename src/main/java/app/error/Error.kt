package app.error

/**
 * The failure side (Left) of a use case result. Each case names why no value could be given.
 */
sealed class Error {
    /** The device has no connection, or the server could not be reached. */
    object Network : Error()

    /** An exception was thrown while the value was worked out. */
    object Exception : Error()

    /** A lookup finished but found nothing. */
    object Empty : Error()

    /** An input the use case needs was not set. */
    object NoData : Error()

    /** No address could be resolved for a position. */
    object AddressError : Error()

    /** The geocoder knows no address for the location. */
    object AddressNotFound : Error()

    /** No geofence address is known yet; geofences at the point are being requested. */
    object GeofenceError : Error()

    /** No geofences were found. */
    object NoGeoFences : Error()

    /** The settings migration was not needed, so nothing ran. */
    object NotMigrated : Error()

    /** More units are selected than the feature allows. */
    object TooManyUnits : Error()

    /** The check does not apply in the current state. */
    object ErrorKind : Error()

    /** The device's push token is missing or the server no longer accepts it: a new one is needed. */
    object InvalidPushToken : Error()

    /** Any other failure. */
    object Unknown : Error()
}
