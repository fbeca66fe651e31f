/*
 * Saves, loads per unit and interval, and clears stored track points.
 */
package app.track

interface TrackRepository {
    fun saveTracks(list: List<TrackPointData>)
    fun loadTracks(unitId: Long, messagesLoadInterval: Long): List<TrackPointData>
    fun clear()
}
