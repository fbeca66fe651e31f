package app.interactor

import app.error.Error
import app.service.UserSettings
import util.result.Either
import util.result.UseCase
import util.result.right

/** Reads the sound-enabled flag directly from the settings repository. */
class ReadAppFlagUseCase(
    private val appSettingsRepository: UserSettings
) : UseCase<Boolean>() {

    /**
     * Always succeeds with the current stored value.
     */
    override suspend fun execute(): Either<Error, Boolean> = right(appSettingsRepository.isSoundEnabled())
}
