/*
 * Writes true to the notifications setting and returns right(Unit); RootedDeviceTrackingUseCase
 * reads that setting to choose which events it logs.
 */
package app.interactor

import app.error.Error
import app.service.UserSettings
import util.result.Either
import util.result.UseCase
import util.result.right

/** Turns on the notifications-enabled setting. */
class EnableOnboardingUseCase(
    private val appSettingsRepository: UserSettings
) : UseCase<Unit>() {

    override suspend fun execute(): Either<Error, Unit> {
        appSettingsRepository.setNotificationsEnabled(true)
        return right(Unit)
    }
}
