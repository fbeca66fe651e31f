package app.tracks

import app.service.TrackRepository
import util.error.Error
import util.result.Either
import util.result.UseCase
import util.result.right

/**
 * @return Success if results are cleared.
 * Result of called function is not important
 */
class ClearTracksUseCase constructor(
    private val tracksRepository: TrackRepository
) : UseCase<Unit>() {
    /**
     * Always reports success once clearTracks returns; a throw still propagates.
     */
    override suspend fun run(): Either<Error, Unit> {
        tracksRepository.clearTracks()
        return right(Unit)
    }

}
