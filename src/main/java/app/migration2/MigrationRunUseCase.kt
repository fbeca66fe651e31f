/*
 * Moves legacy settings into the current repositories once. If the migration flag is set, it
 * copies the screen lock mode, notification sound, zoom-control switch and push token across,
 * saves, restores notifications and clears the flag, returning Unit. Otherwise it returns
 * Error.NotMigrated.
 */
package app.migration2

import app.error.Error
import app.repository.AppSettingsRepository
import app.repository.MigrationRepo2
import app.repository.SettingsRepo2
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

class MigrationRunUseCase(
    private val migrationRepo: MigrationRepo2,
    private val settingsRepo: SettingsRepo2,
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Unit>() {

    override suspend fun execute(): Either<Error, Unit> {
        return if (migrationRepo.isMigrationNeeded()) {
            // Copy the old values over once, then clear the migration flag
            val screenLockMode = migrationRepo.getScreenLockMode()
            val notificationSound = migrationRepo.getNotificationSound()
            val showZoomControls = migrationRepo.getShowZoomControls()
            val pushToken = migrationRepo.getPushToken()
            appSettingsRepository.setMigratedPushToken(pushToken)
            settingsRepo.setScreenLockMode(screenLockMode)
            settingsRepo.setRingtoneId(notificationSound)
            settingsRepo.setShowZoomButtons(showZoomControls)
            settingsRepo.save()
            migrationRepo.restoreNotifications()
            // The flag is cleared last, so if any earlier step throws, it stays set and the copy
            // runs again on the next call.
            migrationRepo.setMigrationNeeded(false)
            Unit.right()
        } else {
            Error.NotMigrated.left()
        }
    }
}
