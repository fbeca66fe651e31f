package app.trackplayer

/**
 * Represents a moving status element of the timeline.
 */
data class MovingStatusElementUiModel (
    val offsetInDp: Float,
    var widthInDp: Float,
    var maxIntervalExceeded: Boolean,
    val privateMode: Boolean,
    val colorInHex: String,
    val notLoaded: Boolean
)
