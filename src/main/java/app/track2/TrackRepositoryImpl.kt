/*
 * Implements TrackRepository on top of TrackDao, mapping entities to TrackPointData on load and
 * back on save. Each call runs its DAO query on the caller's thread.
 */
package app.track2

import app.track.TrackPointData
import app.track.TrackRepository

class TrackRepositoryImpl(
    private val trackDao: TrackDao,
) : TrackRepository {
    override fun loadTracks(unitId: Long, indexId: Long): List<TrackPointData> {
        // Returns only points with an index below indexId, in ascending order.
        val entities = trackDao.getTracks(unitId, indexId)
        return entities.toTrackPoints()
    }

    override fun clear() {
        trackDao.clearTracks()
    }

    override fun saveTracks(trackPoints: List<TrackPointData>) {
        val entities = trackPoints.toTrackEntities()
        trackDao.saveTracks(entities)
    }
}
