/*
 * Switches compact mode on and always returns right(Unit); RatingPromptPolicy also declines the
 * rating prompt while compact mode is on.
 */
package app.interactor

import app.error.Error
import app.service.UserSettings
import util.result.Either
import util.result.UseCase
import util.result.right

class EnableAppSettingUseCase(
    private val appSettingsRepository: UserSettings,
) : UseCase<Unit>() {
    override suspend fun execute(): Either<Error, Unit> {
        appSettingsRepository.setCompactMode(true)
        return right(Unit)
    }
}
