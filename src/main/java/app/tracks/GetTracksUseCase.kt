/*
 * Gets track points for one unit from a start time. The unit is looked up by id, then its points
 * are read and nulls dropped, all inside executeAsync.
 */
package app.tracks

import app.service.TrackRepository
import app.service.UnitRepository
import kotlinx.coroutines.flow.Flow
import util.error.Error
import util.result.Either
import util.result.UseCase

/**
 * @return list of track points from [itemId] starting from [from] time
 */
class GetTracksUseCase constructor(
    private val tracksRepository: TrackRepository,
    private val itemRepository: UnitRepository
) : UseCase<Unit>() {
    fun fetchTracks(
        itemId: Long,
        from: Long
    ): Flow<Either<Error, List<TrackPoint>>> {
        return executeAsync {
            val unit = itemRepository.getUnit(itemId)
            // A missing unit or a null point list throws NullPointerException from the assertions.
            tracksRepository.getTrackPoints(unit!!, from)!!.filterNotNull()
        }
    }

}
