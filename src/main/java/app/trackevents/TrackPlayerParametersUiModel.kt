/*
 * Holds the inputs for playing back one unit's track, with a playback window rounded to whole
 * minutes in the server time zone. Track points arrive in portions through addTrackPoints, which
 * keeps one deduplicated, time-ordered list. Equality and hashing cover only the constructor
 * values, not the loaded points or other mutable state.
 */
package app.trackevents

import app.tracks.TrackPoint
import model.UnitModel
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.domain.entities.tracks.TracksInfo
import java.util.Calendar

class TrackPlayerParametersUiModel(
    val unitId: Long,
    val unit: UnitModel,
    val trackInfo: TracksInfo,
    val trackSpeedColorMappings: List<TrackSpeedColorMapping>,
    val serverTime: ServerTime,
    val fromInMs: Long,
    val toInMs: Long,
    val trackEventMarkers: List<TrackEventMarker>
) {

    /**
     * timeMs is treated as seconds, hence the multiplication by 1000. A first position at 10:15:42
     * becomes 10:15:00. Without a first position, fromInMs is used unrounded.
     */
    val roundedFromInMs: Long = trackInfo.firstPosition?.timeMs?.let {
        Calendar.getInstance(serverTime.timeZone).apply {
            timeInMillis = it * 1000
            //Truncate to minutes
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    } ?: fromInMs

    /**
     * Always rounds up to the next minute, even on an exact minute: 10:15:42 becomes 10:16:00, and
     * 10:15:00 also becomes 10:16:00. Without a last position, toInMs is used as is.
     */
    val roundedToInMs: Long = trackInfo.lastPosition?.timeMs?.let {
        Calendar.getInstance(serverTime.timeZone).apply {
            timeInMillis = it * 1000
            //Increment 1 minute
            add(Calendar.MINUTE, 1)
            //Truncate to minutes
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    } ?: toInMs

    /**
     * 1800 seconds is 30 minutes.
     */
    var splitIntervalSec = 1800
    /**
     * Delegates to splitIntervalSec, so reading or writing either property changes the same value.
     */
    var maxTrackPointIntervalInSec by this::splitIntervalSec
    val settings get() = serverTime
    /**
     * Closed range, so both rounded ends are included.
     */
    val interval get() = roundedFromInMs..roundedToInMs
    var oblaLio = emptyList<UnitEvent>()
    var trackPoints = emptyList<TrackPoint>()
        private set

    /**
     * Rebuilds the whole list on each call. distinct relies on TrackPoint equality. The stable
     * sort keeps points with equal time in their merged order.
     */
    fun addTrackPoints(trackPointPortion: List<TrackPoint>) {
        trackPoints = (trackPoints + trackPointPortion).distinct().sortedWith(PointTimeComparator())
    }

    class PointTimeComparator : Comparator<TrackPoint> {
        override fun compare(o1: TrackPoint, o2: TrackPoint): Int {
            return compareValues(o1.time, o2.time)
        }
    }

    /**
     * Ignores trackPoints, splitIntervalSec and oblaLio, so two models holding different loaded
     * points still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackPlayerParametersUiModel) return false

        if (unitId != other.unitId) return false
        if (unit != other.unit) return false
        if (trackInfo != other.trackInfo) return false
        if (trackSpeedColorMappings != other.trackSpeedColorMappings) return false
        if (serverTime != other.serverTime) return false
        if (fromInMs != other.fromInMs) return false
        if (toInMs != other.toInMs) return false
        if (trackEventMarkers != other.trackEventMarkers) return false

        return true
    }

    override fun hashCode(): Int {
        var result = unitId.hashCode()
        result = 31 * result + unit.hashCode()
        result = 31 * result + trackInfo.hashCode()
        result = 31 * result + trackSpeedColorMappings.hashCode()
        result = 31 * result + serverTime.hashCode()
        result = 31 * result + fromInMs.hashCode()
        result = 31 * result + toInMs.hashCode()
        result = 31 * result + trackEventMarkers.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackPlayerParametersUiModel(unitId=$unitId, unit=$unit, trackInfo=$trackInfo, " +
                "trackSpeedColorMappings=$trackSpeedColorMappings, serverTime=$serverTime, " +
                "fromInMs=$fromInMs, toInMs=$toInMs, trackEventMarkers=$trackEventMarkers)"
    }
}
