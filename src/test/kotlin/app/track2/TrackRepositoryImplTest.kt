/*
 * Tests TrackRepositoryImpl on the JVM alone, with an in-memory TrackDao subclass. Points are
 * saved as TrackPointData and loaded back by unit id below an index limit, then mapped back with
 * toDataList. The tests check that the position fields, the address and the parameters survive the
 * round trip, and that a point without coordinates returns with a null position.
 */
package app.track2

import app.track.TrackPointData
import app.track.toDataList
import com.jalberix.bravaro.data.model.PositionData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TrackRepositoryImplTest {

    /** Keeps rows the way the track_points table does: by index id, replacing on conflict. */
    private class MemoryTrackDao : TrackDao() {
        /**
         * A sorted map keyed by index id: points come back in ascending id order, and saving an
         * existing id overwrites it.
         */
        val rows = sortedMapOf<Long, TrackPointEntity>()
        override fun saveTracks(trackPoints: List<TrackPointEntity>) {
            trackPoints.forEach { rows[it.indexId] = it }
        }
        override fun getTracks(unitId: Long, indexId: Long) =
            rows.values.filter { it.unitId == unitId && it.indexId < indexId }
        override fun clearTracks() = rows.clear()
    }

    /**
     * The assertions read these values back as latitude 56.95, speed 54, satellite count 9 and
     * flag 3.
     */
    private val position = PositionData(56.95, 24.1, 12.0, 54, 90, 9, 1_700_000_000L, 3L)

    @Test
    fun savedTrackPointsLoadBackAsDomainPointsWithTheirPositions() {
        val repository = TrackRepositoryImpl(MemoryTrackDao())
        repository.saveTracks(
            listOf(
                TrackPointData(1, 7, 1_700_000_000L, position, "Depot", mapOf("pwr" to "12.4")),
                TrackPointData(2, 7, 1_700_000_060L, position.copy(speed = 60), null, null),
            )
        )

        // Unit 7 with limit 100 takes both saved points, which toDataList turns back into
        // TrackPointData.
        val points = repository.loadTracks(7, 100).toDataList()

        assertEquals(listOf(1L, 2L), points.map { it.indexId })
        val first = points.first()
        assertEquals(56.95, first.position!!.latitude, 0.0)
        assertEquals(54, first.position!!.speed)
        assertEquals(9, first.position!!.satellitesCount)
        assertEquals(3L, first.position!!.flag)
        assertEquals("Depot", first.address)
        assertEquals(mapOf("pwr" to "12.4"), first.parameters)
        // The second point keeps its own speed, so each row stores its position separately rather
        // than sharing one.
        assertEquals(60, points[1].position!!.speed)
    }

    @Test
    fun pointWithoutCoordinatesComesBackWithoutPosition() {
        val repository = TrackRepositoryImpl(MemoryTrackDao())
        // A point saved with a null position is still saved and loaded, keeping its time and
        // address.
        repository.saveTracks(listOf(TrackPointData(5, 7, 1_700_000_000L, null, "No fix", null)))

        val point = repository.loadTracks(7, 100).single()

        assertNull(point.position)
        assertEquals(1_700_000_000L, point.time)
        assertEquals("No fix", point.address)
    }
}
