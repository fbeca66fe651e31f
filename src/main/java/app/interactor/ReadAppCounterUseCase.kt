package app.interactor

import app.error.Error
import app.service.UserSettings
import util.result.Either
import util.result.UseCase
import util.result.right

/** Reads the login flag from the settings repository. */
class ReadAppCounterUseCase(
    private val appSettingsRepository: UserSettings
) : UseCase<Boolean>() {

    /**
     * Reports the stored login state.
     */
    override suspend fun execute(): Either<Error, Boolean> = right(appSettingsRepository.isLoggedIn)
}
