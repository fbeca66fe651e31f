/*
 * Returns the repository's track length for one item as a Flow of Either, built through the
 * executeAsync helper of the UseCase base.
 */
package app.tracks

import app.service.TrackRepository
import kotlinx.coroutines.flow.Flow
import util.error.Error
import util.result.Either
import util.result.UseCase

/**
 * @return last time on selected period
 */
class GetLastTimeUseCase constructor(private val tracksRepository: TrackRepository) :
    UseCase<Unit>() {
    fun fetchLastTime(
        itemId: Long
    ): Flow<Either<Error, Long>> {
        return executeAsync {
            tracksRepository.getTrackLength(itemId)
        }
    }

}
