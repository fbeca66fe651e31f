/*
 * One stored track point. The key is index_id alone, not combined with unit_id. Position columns
 * are nullable so that points without a position can still be saved.
 */
package app.track2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "track_points")
data class TrackPointEntity(
    @PrimaryKey @ColumnInfo(name = "index_id") val indexId: Long,
    @ColumnInfo(name = "unit_id") val unitId: Long,
    val latitude: Double?,
    val longitude: Double?,
    val altitude: Double?,
    val speed: Int?,
    val course: Int?,
    @ColumnInfo(name = "satellites_count") val satellitesCount: Int?,
    val time: Long,
    val flag: Long?,
    val address: String?,
    val parameters: Map<String, String>?,
    val sensors: Map<Long, Pair<String, String>>?,
)
