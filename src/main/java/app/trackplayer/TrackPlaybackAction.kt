/*
 * Groups every track playback input into one sealed interface: payload-free objects act as plain
 * signals, and data classes carry indices, offsets, speeds or analytics strings, compared by
 * value. Because the hierarchy is sealed, a when over it can be exhaustive.
 */
package app.trackplayer

import app.trackevents.TrackPlayerParameters
import com.jalberix.bravaro.domain.entities.TrackCardConfigurationDomain

sealed interface TrackPlaybackAction {

    /**
     * As a plain object, not a data object, it prints the default class-name-and-hash toString;
     * inside this interface, the bare name Nothing means this object, not kotlin.Nothing.
     */
    object Nothing : TrackPlaybackAction

    /**
     * Bundles the player parameters with the card configuration, whose nested State type
     * SaveTrackCardState carries on its own.
     */
    data class Init(
        val trackPlayerParameters: TrackPlayerParameters,
        val trackCardConfiguration: TrackCardConfigurationDomain
    ) : TrackPlaybackAction

    data class SaveTrackCardState(
        val state: TrackCardConfigurationDomain.State
    ) : TrackPlaybackAction


    data object ChangeParametersPanelState : TrackPlaybackAction {
        override fun toString(): String {
            return "ChangeParametersPanelState"
        }
    }

    data object ChangeSensorsPanelState : TrackPlaybackAction {
        override fun toString(): String {
            return "ChangeSensorsPanelState"
        }
    }


    /**
     * Addresses an event by two Int indices, one per element kind; nothing here checks their
     * range.
     */
    data class MoveToTrackEvent(
        val timelineElementIndex: Int,
        val trackEventElementIndex: Int,
    ) : TrackPlaybackAction


    data object MoveToTrackEventOnMap : TrackPlaybackAction {
        override fun toString(): String {
            return "MoveToTrackEventOnMap"
        }
    }

    /**
     * The offset is an Int in dp, not a time, so converting it to a playback time is up to the
     * handler.
     */
    data class CalculateTrackPlaybackTime(
        val timelineElementIndex: Int,
        val timeOffsetInDp: Int
    ) : TrackPlaybackAction


    // Зум
    data object PlusZoom : TrackPlaybackAction {
        override fun toString(): String {
            return "PlusZoom"
        }
    }

    data object MinusZoom : TrackPlaybackAction {
        override fun toString(): String {
            return "MinusZoom"
        }
    }

    data object StopZooming : TrackPlaybackAction {
        override fun toString(): String {
            return "StopZooming"
        }
    }



    /**
     * Snapshot of timeline scrolling: whether a scroll runs, plus an item index and an offset
     * fixing the position.
     */
    data class ShowTimelineScrollIndicator(
        val scrollInProgress: Boolean,
        val itemIndex: Int,
        val scrollOffset: Int
    ) : TrackPlaybackAction


    data object StartTrackPlayback : TrackPlaybackAction {
        override fun toString(): String {
            return "StartTrackPlayback"
        }
    }

    data object StopTrackPlayback : TrackPlaybackAction {
        override fun toString(): String {
            return "StopTrackPlayback"
        }
    }

    /**
     * Carries no value, unlike ChangeTrackPlaybackSpeed, which names the target PlaybackSpeed
     * directly.
     */
    data object IncreaseTrackPlaybackSpeed : TrackPlaybackAction {
        override fun toString(): String {
            return "IncreaseTrackPlaybackSpeed"
        }
    }

    data object DecreaseTrackPlaybackSpeed : TrackPlaybackAction {
        override fun toString(): String {
            return "DecreaseTrackPlaybackSpeed"
        }
    }

    data class ChangeTrackPlaybackSpeed(
        val trackPlaybackSpeed: PlaybackSpeed
    ) : TrackPlaybackAction


    /**
     * Only the event name is required; parameter and value default to null, so a bare event can be
     * posted.
     */
    data class PostAnalytics(val event: String, val parameter: String? = null, val value: String? = null) : TrackPlaybackAction


    data object MoveToPreviousTrackEvent : TrackPlaybackAction {
        override fun toString(): String {
            return "MoveToPreviousTrackEvent"
        }
    }

    data object MoveToNextTrackEvent : TrackPlaybackAction {
        override fun toString(): String {
            return "MoveToNextTrackEvent"
        }
    }

    data object MoveToTrackPointOnMap : TrackPlaybackAction {
        override fun toString(): String {
            return "MoveToTrackPointOnMap"
        }
    }

    /** An event marker on the map was tapped: playback stops while its event shows. */
    data object MapEventClicked : TrackPlaybackAction

    data object Clear : TrackPlaybackAction {
        override fun toString(): String {
            return "Clear"
        }
    }
}
