/*
 * Stores the current epoch milliseconds through setSelectedGroupId and always returns right(Unit);
 * each run passes a fresh System.currentTimeMillis value.
 */
package app.interactor

import app.error.Error
import app.service.UserSettings
import util.result.Either
import util.result.UseCase
import util.result.right

class RecordTimeUseCase(
    private val appSettingsRepository: UserSettings,
) : UseCase<Unit>() {
    override suspend fun execute(): Either<Error, Unit> {
        appSettingsRepository.setSelectedGroupId(System.currentTimeMillis())
        return right(Unit)
    }
}
