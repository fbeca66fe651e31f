/*
 * Reads the selected group id from UserPreferences and uses it to look up the unit order in
 * UserSettings, returning that order as a Right.
 */
package app.interactor

import app.service.UserPreferences
import app.service.UserSettings
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class CheckAppSettingForSession(private val appSettingsRepository: UserSettings,
                                private val sessionRepository: UserPreferences)
    : UseCase<Int>() {

    override suspend fun execute(): Either<Failure, Int> {
        val itemId = sessionRepository.getSelectedGroupId()
        return right(appSettingsRepository.getUnitOrder(itemId))
    }
}
