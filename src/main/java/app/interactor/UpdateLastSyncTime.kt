/*
 * Stores the current wall-clock time, in milliseconds since the epoch, as the last update time in
 * UserSettings, then returns Right(Unit).
 */
package app.interactor

import app.service.UserSettings
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class UpdateLastSyncTime(private val appSettingsRepository: UserSettings) : UseCase<Unit>() {

    override suspend fun execute(): Either<Failure, Unit> {
        appSettingsRepository.setLastUpdateTime(System.currentTimeMillis())
        return right(Unit)
    }
}
