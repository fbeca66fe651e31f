/*
 * Holds one immutable snapshot of the track player screen, covering the playback position,
 * timeline layout, zoom, playback speed, the displayed event cards and loading flags. Fields that
 * change together, such as an offset kept in both dp and milliseconds, are stored separately and
 * are not kept in step by this class. Being a data class, a changed state comes from copy, which
 * leaves earlier snapshots unchanged.
 */
package app.trackplayer

import app.tracks.TrackPoint
import app.trackevents.TrackSpeedColorMapping
import app.unitevent.cards.UnitEventCardModel
import model.UnitModel
import com.jalberix.bravaro.domain.entities.TrackCardConfigurationDomain
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.domain.entities.tracks.TracksInfo
import java.util.SimpleTimeZone

/**
 * Snapshot of the track player screen with a default for every field, so an empty instance can
 * exist before the unit, track or time range loads. Several fields carry the same moment in two
 * units, dp and milliseconds. The time zone defaults to UTC.
 */
data class TrackPlayerUiState(
    val trackCardConfiguration: TrackCardConfigurationDomain =
        TrackCardConfigurationDomain(TrackCardConfigurationDomain.State.COLLAPSED, false, false),
    val unit: UnitModel? = null,
    val trackInfo: TracksInfo? = null,
    val trackSpeedColorMappings: List<TrackSpeedColorMapping> = emptyList(),
    val fromInMs: Long = 0,
    val toInMs: Long = 0,
    val timeZone: SimpleTimeZone = SimpleTimeZone(0, "UTC"),
    val zoom: PlaybackSpeed2 = PlaybackSpeed2.X1,
    val timelineWidthInDp: Int = 0,
    val timelineElementIndex: Int = 0,
    val timeOffsetInDp: Int = 0,
    val timeOffsetInMs: Long = 0,
    val trackPlaybackTimeInMs: Long = 0,
    val formattedTrackPlaybackTime: Pair<String, String?> = "" to null,
    val trackPlaybackStarted: Boolean = false,
    val timelineStart: Boolean = false,
    val timelineEnd: Boolean = false,
    val trackPlaybackRestart: Boolean = false,
    val trackPlaybackSpeed: PlaybackSpeed = PlaybackSpeed.X100,
    val trackPlaybackDurationInMs: Int = 0,
    val timelineElements: List<TimelineElementUiModel> = emptyList(),
    val trackEventToMove: TrackEventToMove? = null,
    val timeToMove: TimeToMove? = null,
    val trackPlaybackPoint: TrackPoint? = null,
    val speedColorInHex: String? = null,
    val zooming: Boolean = false,
    val movingStatusLoaded: Boolean = false,
    val movingStatusRebuilding: Boolean = false,
    val leftScrollIndicatorVisible: Boolean = false,
    val rightScrollIndicatorVisible: Boolean = false,
    val allEventsCount: Int = 0,
    val eventsToShow: List<UnitEventCardModel> = emptyList(),
    val isAllEventsShow: Boolean = true,
    val selectedEvent: UnitEvent? = null,
    val trackCardState: TrackCardConfigurationDomain.State? = null,
    val oblaLioToShow: List<UnitEvent>? = null,
    val configState: TrackCardConfigurationDomain.State? = null,
    val isDataLoaded: Boolean = false,
    val oblaLioCount: Int = 0,
) {
    // Declared in the body rather than the constructor, so it is left out of equals, hashCode,
    // toString and copy; it re-reads trackPlaybackPoint on each access and can never disagree with
    // it.
    val currentTrackPoint: TrackPoint? get() = trackPlaybackPoint

    // Empty, but it gives a receiver that extension functions or properties can be declared on,
    // callable as TrackPlayerUiState.name.
    companion object
}
