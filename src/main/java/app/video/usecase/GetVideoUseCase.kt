/*
 * Asks the video file repository for the URL of a unit's video at a time offset and channel, using
 * the session id.
 */
package app.video.usecase

import app.service.UserPreferences
import app.service.VideoFileRepository
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

class GetVideoUseCase(
    private val videoRepository: VideoFileRepository,
    private val sessionRepository: UserPreferences
) : UseCase<String>() {

    private var unitId: Long? = null
    private var timeOffset: Long = 0
    private var channel: Int = 0

    /**
     * A null URL becomes the NoData error on the left, so callers get a Failure instead of null.
     */
    override suspend fun execute(): Either<Failure, String> {
        return videoRepository.getVideoFileUrl(
            unitId, timeOffset, channel, sessionRepository.getSessionId()
        )?.right() ?: app.error.Error.NoData.left()
    }

    /**
     * unitId defaults to null and is passed on as is, while offset and channel are required here.
     */
    fun withParams(unitId: Long? = null, timeOffset: Long, channel: Int) = this.apply {
        this.unitId = unitId
        this.timeOffset = timeOffset
        this.channel = channel
    }
}
