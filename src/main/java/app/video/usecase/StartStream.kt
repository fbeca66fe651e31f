/*
 * Runs one VideoFilesService request with the session id as its token and turns the reply into an
 * Either.
 */
package app.video.usecase

import app.error.Error
import app.remote.http.ServerException
import app.service.UserPreferences
import app.video.VideoFilesService
import config.ClientInfo
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/**
 * Starts the live stream of one camera channel of a unit on the video server and gives its playable
 * link. An error reply of the video server ends the run in an error.
 */
class StartStream(
    private val videoFilesService: VideoFilesService,
    private val sessionRepository: UserPreferences
) : UseCase<String>() {

    /**
     * unitId and channel stay 0 until withParams sets them, so withParams must be called before
     * execute.
     */
    private var unitId: Long = 0
    private var channel: Int = 0

    override suspend fun execute(): Either<Error, String> {
        // No time asks the video server for the live stream.
        val result = videoFilesService.addVideoTag(
            null, ClientInfo.serverUrl, unitId, channel, sessionRepository.getSessionId().orEmpty()
        )
        result.error?.let { throw ServerException(it.code, it.message) }
        // A missing or blank link becomes Error.NoData; only a non-blank link is a success.
        return result.value?.takeIf { it.isNotBlank() }?.right() ?: Error.NoData.left()
    }

    /**
     * apply returns this same instance, so the settings stay for later runs.
     */
    fun withParams(unitId: Long, channel: Int) = this.apply {
        this.unitId = unitId
        this.channel = channel
    }
}
