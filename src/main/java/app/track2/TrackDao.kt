/*
 * Room access to stored track points. An insert replaces rows with the same index_id. A read
 * returns one unit's points with an index below the given one, in ascending order, and clear
 * deletes the rows of every unit.
 */
package app.track2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class TrackDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveTracks(trackPoints: List<TrackPointEntity>)

    @Query("select * from track_points where unit_id = :unitId and index_id < :indexId order by index_id")
    abstract fun getTracks(unitId: Long, indexId: Long): List<TrackPointEntity>

    @Query("delete from track_points")
    abstract fun clearTracks()
}
