package app.trackplayer

/**
 * Represents track event element with it's origin position in timeline
 */
data class TrackEventToMove(
    val timelineElementIndex: Int,
    val trackEventElement: TrackEventElementUiModel
)
