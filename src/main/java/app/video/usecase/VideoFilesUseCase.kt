/*
 * Deletes the named video files of a unit through the video file repository using the session id,
 * then returns Unit on the right.
 */
package app.video.usecase

import app.service.UserPreferences
import app.service.VideoFileRepository
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class VideoFilesUseCase(
    private val videoRepository: VideoFileRepository,
    private val sessionRepository: UserPreferences
) : UseCase<Unit>() {

    /**
     * fileNames is lateinit and unitId is null at first, so calling execute before withFileNames
     * throws.
     */
    private lateinit var fileNames: List<String>
    private var unitId: Long? = null

    override suspend fun execute(): Either<Failure, Unit> {
        videoRepository.deleteVideoFiles(
            fileNames, unitId!!, sessionRepository.getSessionId()
        )
        return Unit.right()
    }

    /**
     * Returns the same instance. The list reference is stored, not copied.
     */
    fun withFileNames(fileNames: List<String>, unitId: Long) = this.apply {
        this.fileNames = fileNames
        this.unitId = unitId
    }
}
