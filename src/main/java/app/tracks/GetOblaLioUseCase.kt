/*
 * Fetches the repository's track events as a Flow of Either through executeAsync.
 */
package app.tracks

import app.service.TrackRepository
import com.jalberix.bravaro.domain.entities.UnitEvent
import kotlinx.coroutines.flow.Flow
import util.error.Error
import util.result.Either
import util.result.UseCase

/**
 * @return [UnitEvent] list
 */
class GetOblaLioUseCase constructor(
    private val tracksRepository: TrackRepository
) : UseCase<Unit>() {
    fun fetchOblaLio(
    ): Flow<Either<Error, List<UnitEvent>>> {
        return executeAsync {
            // Null entries are dropped, but a null list throws NullPointerException at the
            // assertion.
            tracksRepository.getTrackEvents()!!.filterNotNull()
        }
    }

}
