package app.trackplayer

/**
 * Represents a single element of the timeline that gathers time marks, track events and
 * moving status elements of its time range
 */
data class TimelineElementUiModel(
    val widthInDp: Int,
    val timeInMs: Long,
    val nextTimeInMs: Long,
    val first: Boolean,
    val last: Boolean
) {
    // List of time marks
    val timeScaleMarks = mutableListOf<TimeScaleMarkUiModel>()
    /**
     * These lists are mutable and are not constructor parameters, so equals, hashCode and copy
     * ignore them; a copy starts with empty lists.
     */
    val trackEvents = mutableListOf<TrackEventElementUiModel>()
    val movingStatusElements = mutableListOf<MovingStatusElementUiModel>()
}
