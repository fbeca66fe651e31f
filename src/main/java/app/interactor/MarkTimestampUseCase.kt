/*
 * Stores the current epoch milliseconds through setSelectedUnitId and returns right(Unit);
 * RatingPromptPolicy reads that value back as a time to age.
 */
package app.interactor

import app.error.Error
import app.service.UserSettings
import util.result.Either
import util.result.UseCase
import util.result.right

class MarkTimestampUseCase(
    private val appSettingsRepository: UserSettings,
) : UseCase<Unit>() {
    override suspend fun execute(): Either<Error, Unit> {
        appSettingsRepository.setSelectedUnitId(System.currentTimeMillis())
        return right(Unit)
    }
}
