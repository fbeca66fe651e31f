/*
 * Fetches a unit's video file entries between two times, using the session id, and returns them on
 * the right.
 */
package app.video.usecase

import app.service.UnitRepository
import app.service.UserPreferences
import app.service.VideoFileRepository
import com.jalberix.bravaro.domain.entities.video.VideoFilesDomain
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class VideoRequestUseCase(
    private val videoRepository: VideoFileRepository,
    private val itemRepository: UnitRepository,
    private val sessionRepository: UserPreferences
) : UseCase<List<VideoFilesDomain>>() {

    private var fromTime: Long? = null
    private var toTime: Long? = null
    private var unitId: Long? = null

    override suspend fun execute(): Either<Failure, List<VideoFilesDomain>> {
        // A null result becomes an empty list and null entries are dropped, so [a, null, b] gives
        // [a, b].
        return videoRepository.getVideoFiles(
            unitId!!,
            fromTime!!,
            toTime!!, sessionRepository.getSessionId()
        ).orEmpty().filterNotNull().right()
    }

    /**
     * The times come first and the unit id last, while the repository call takes the unit id
     * first.
     */
    fun withParams(fromTime: Long, toTime: Long, unitId: Long) = this.apply {
        this.fromTime = fromTime
        this.toTime = toTime
        this.unitId = unitId
    }
}
