/*
 * Turns the dark-theme setting on and always returns right(Unit); while it is on,
 * RatingPromptPolicy.shouldShowRating returns false.
 */
package app.interactor

import app.error.Error
import app.service.UserSettings
import util.result.Either
import util.result.UseCase
import util.result.right

/** Persists the dark-theme flag through the settings repository. */
class EnableAppFlagUseCase(
    private val appSettingsRepository: UserSettings
) : UseCase<Unit>() {

    override suspend fun execute(): Either<Error, Unit> {
        appSettingsRepository.setDarkTheme(true)
        return right(Unit)
    }
}
