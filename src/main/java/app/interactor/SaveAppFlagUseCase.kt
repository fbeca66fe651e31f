/*
 * Writes the flag field to the map-rotation setting and returns right(Unit).
 */
package app.interactor

import app.error.Error
import app.service.UserSettings
import util.result.Either
import util.result.UseCase
import util.result.right

/** Persists the map-rotation flag through the settings repository. */
class SaveAppFlagUseCase(
    private val appSettingsRepository: UserSettings
) : UseCase<Unit>() {
    /**
     * The value execute passes on; it starts as false.
     */
    private var flag: Boolean = false

    override suspend fun execute(): Either<Error, Unit> {
        appSettingsRepository.setMapRotationEnabled(flag)
        return right(Unit)
    }
}
