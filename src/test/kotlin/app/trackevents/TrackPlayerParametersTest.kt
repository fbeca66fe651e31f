/*
 * Builds TrackPlayerParameters directly through one helper and checks three of its computed
 * results without Android. The three are merging of track-point batches, the playback range
 * widened to whole minutes, and the fallback to the requested range when the track has no first or
 * last position. The server zone is two hours east; a whole-hour offset does not move minute
 * boundaries.
 */
package app.trackevents

import app.tracks.TrackPoint
import com.jalberix.bravaro.domain.entities.Point
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.tracks.TracksInfo
import java.util.SimpleTimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

class TrackPlayerParametersTest {

    private val unit = start.unitModel(name = "Truck 1")

    // two hours east of UTC
    private val serverTime = ServerTime(1_700_000_000L, SimpleTimeZone(2 * 3600 * 1000, "GMT+2"))

    /**
     * fromInMs and toInMs default to 1 and 2 for tests where the requested range does not matter.
     */
    private fun parameters(first: Point?, last: Point?, fromInMs: Long = 1L, toInMs: Long = 2L) =
        TrackPlayerParameters(
            unitId = 301, unit = unit, trackInfo = TracksInfo(firstPosition = first, lastPosition = last),
            trackSpeedColorMappings = emptyList(), serverTime = serverTime,
            fromInMs = fromInMs, toInMs = toInMs, trackEventMarkers = emptyList(),
        )

    /**
     * Every point shares one position, so only indexId and time tell points apart.
     */
    private fun point(index: Long, time: Long) =
        TrackPoint(index, 301, time, Position(56.95, 24.1, time = time), null, null, null)

    @Test
    fun trackPortionsArrivingOutOfOrderAreKeptInTimeOrderWithoutRepeats() {
        val params = parameters(null, null)

        params.addTrackPoints(listOf(point(3, 1_700_000_120), point(4, 1_700_000_180)))
        // The second batch comes earlier in time and repeats index 3. The result must be 1, 2, 3,
        // 4, with 3 only once.
        params.addTrackPoints(listOf(point(1, 1_700_000_000), point(2, 1_700_000_060), point(3, 1_700_000_120)))

        assertEquals(listOf(1L, 2L, 3L, 4L), params.trackPoints.map { it.indexId })
    }

    @Test
    fun playbackRangeIsWidenedToWholeMinutes() {
        // first message 10:15:42, last 10:47:05 (UTC); the range becomes 10:15:00 .. 10:48:00
        val first = Point(timeMs = 1_700_043_342L)
        // Worked numbers: 1 700 043 342 ends in 42 s and floors to 1 700 043 300; 1 700 045 225
        // ends in 5 s and rounds up to 1 700 045 280.
        val last = Point(timeMs = 1_700_045_225L)

        val params = parameters(first, last)

        // The expected values are those rounded seconds times 1000, so the Point times are read as
        // seconds.
        assertEquals(1_700_043_300_000L, params.roundedFromInMs)
        assertEquals(1_700_045_280_000L, params.roundedToInMs)
    }

    @Test
    fun withoutTrackEndsTheRequestedRangeIsUsed() {
        val params = parameters(null, null, fromInMs = 1_699_990_000_000L, toInMs = 1_700_076_400_000L)

        // 1 699 990 000 000 ms is 40 s past a minute, yet it is kept as is, so no rounding applies
        // when the track ends are null.
        assertEquals(1_699_990_000_000L, params.roundedFromInMs)
        assertEquals(1_700_076_400_000L, params.roundedToInMs)
    }
}
