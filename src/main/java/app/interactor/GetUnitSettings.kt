/*
 * Use case that returns the stored unit sort index, looked up by passing the selected group id
 * from user preferences as the unitId argument.
 */
package app.interactor

import app.service.UserPreferences
import app.service.UserSettings
import util.result.UseCase
import util.result.right

class GetUnitSettings(
    private val appSettingsRepository: UserSettings,
    private val sessionRepository: UserPreferences
) : UseCase<Int>() {

    override suspend fun execute() = right(
        appSettingsRepository.getUnitSortIndex(
            unitId = sessionRepository.getSelectedGroupId()
        )
    )

}
