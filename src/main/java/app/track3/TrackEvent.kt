package app.track3

import app.trackevents.TrackEventMarker
import app.trackevents.UnitUiModel
import app.trackperiod.TrackPeriod

/**
 * UI intents sent to TrackSetupViewModel through onUiEvent. Objects carry no data; data classes
 * carry the value the view model needs.
 */
sealed interface TrackEvent {
    /** The setup screen entered composition: server time and the default interval are set. */
    object Init : TrackEvent
    /** The from or to bound was tapped: the date/time picker opens for it. */
    object SelectFrom : TrackEvent
    object SelectTo : TrackEvent
    /** Builds the track of the chosen unit for the interval with the chosen markers. */
    object ShowTrack : TrackEvent
    object CancelTrackBuilding : TrackEvent
    object Dismiss : TrackEvent
    object Back : TrackEvent
    object Refresh : TrackEvent
    object Retry : TrackEvent
    data class SetUnit(val unit: UnitUiModel) : TrackEvent

    data class ChangeInterval(val interval: TrackPeriod) : TrackEvent
    /**
     * Milliseconds since the epoch, taken directly from the picker's timeMillis.
     */
    data class ChangeFrom(val fromInMs: Long) : TrackEvent //timestamp
    data class ChangeTo(val toInMs: Long) : TrackEvent //timestamp
    object Expand : TrackEvent
    object Collapse : TrackEvent
    data class SelectTrackEventMarker(val trackEventMarker: TrackEventMarker) : TrackEvent
    data class UnselectTrackEventMarker(val trackEventMarker: TrackEventMarker) : TrackEvent
    object Play : TrackEvent
    object Pause : TrackEvent
    object Close : TrackEvent
    object Reset : TrackEvent
    /**
     * A generic analytics hook; parameter and value are optional and default to null.
     */
    data class PostAnalytics(
        val event: String,
        val parameter: String? = null,
        val value: String? = null
    ) : TrackEvent

}
