/*
 * Asks the video file repository to download a unit's video file for a channel, tag, position and
 * speed, using the current session id. Callers set the parameters with withParams before execute
 * runs. execute discards whatever the download call gives back and returns Unit on the right.
 */
package app.video.usecase

import app.service.UserPreferences
import app.service.VideoFileRepository
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class AddVideoSettingsUseCase(
    private val videoRepository: VideoFileRepository,
    private val sessionRepository: UserPreferences
) : UseCase<Unit>() {

    /**
     * Each parameter stays null until withParams sets it. execute unwraps all six with !!, so
     * running it first throws.
     */
    private var unitId: Long? = null
    private var channel: Int? = null
    private var tag: String? = null
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var speed: Int? = null

    override suspend fun execute(): Either<Failure, Unit> {
        videoRepository.downloadVideoFile(
            unitId!!,
            tag!!,
            channel!!,
            latitude!!,
            longitude!!,
            speed!!,
            sessionRepository.getSessionId()
        )
        return Unit.right()
    }

    /**
     * Returns the same instance, so one call chain can set the parameters and then run the use
     * case.
     */
    fun withParams(
        unitId: Long,
        tag: String,
        channel: Int,
        latitude: Double,
        longitude: Double,
        speed: Int
    ) = this.apply {
        this.unitId = unitId
        this.tag = tag
        this.channel = channel
        this.latitude = latitude
        this.longitude = longitude
        this.speed = speed
    }
}
