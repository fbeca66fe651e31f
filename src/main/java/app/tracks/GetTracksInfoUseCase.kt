package app.tracks

import app.service.TrackRepository
import com.jalberix.bravaro.domain.entities.tracks.TracksInfo
import kotlinx.coroutines.flow.Flow
import util.error.Error
import util.result.Either
import util.result.UseCase

/**
 * Load track info for an [itemId] from [from] to [to]
 * @param itemId of unit
 * @param from start time
 * @param to end time
 */
class GetTracksInfoUseCase constructor(private val tracksRepository: TrackRepository) :
    UseCase<Unit>() {
    /**
     * Track info for the unit between from and to.
     */
    fun fetchTracksInfo(
        itemId: Long,
        from: Long,
        to: Long,
    ): Flow<Either<Error, TracksInfo>> {
        return executeAsync {
            // The non-null assertion turns a missing result into a failure instead of a null
            // success.
            tracksRepository.getTracksInfo(itemId, from, to)!!
        }
    }

}
