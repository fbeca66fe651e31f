/*
 * Clears the stream settings in VideoSettings and returns right(Unit), with no Left path.
 */
package app.interactor

import app.error.Error
import app.service.VideoSettings
import util.result.Either
import util.result.UseCase
import util.result.right

class ResetSettingsUseCase(private val repository: VideoSettings) : UseCase<Unit>() {
    override suspend fun execute(): Either<Error, Unit> {
        repository.clearStreamSettings()
        return right(Unit)
    }
}
