package app.trackplayer

import app.trackevents.TrackEventUiModel

/**
 * Represents a track event element of a timeline element, holding its track events
 */
data class TrackEventElementUiModel(
    var offsetInDp: Int
) {
    /**
     * Events are not part of equality, so two elements at the same offset compare equal.
     */
    val events = mutableListOf<TrackEventUiModel>()
}
