/*
 * Asks the repository for the Position matching x and y, passing x, y, w and h unchanged, and
 * returns it as a Flow of Either.
 */
package app.tracks

import app.service.TrackRepository
import com.jalberix.bravaro.domain.entities.Position
import kotlinx.coroutines.flow.Flow
import util.error.Error
import util.result.Either
import util.result.UseCase

/**
 * @return [Position] at point (x,y)
 */
class GetPositionUseCase constructor(
    private val tracksRepository: TrackRepository
) : UseCase<Unit>() {
    fun fetchPosition(
        x: Double,
        y: Double,
        w: Int,
        h: Int
    ): Flow<Either<Error, Position>> {
        return executeAsync {
            // A null position from the repository throws NullPointerException here instead of
            // being returned.
            tracksRepository.getPositionByCoordinates(x, y, w, h)!!
        }
    }

}
