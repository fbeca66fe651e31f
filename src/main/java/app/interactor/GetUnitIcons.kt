package app.interactor

import app.error.Error
import app.service.UserPreferences
import app.service.UserSettings
import com.jalberix.bravaro.domain.entities.UnitIconsModel
import kotlinx.coroutines.flow.Flow
import util.result.Either
import util.result.UseCase

class GetUnitIcons(
    private val appSettingsRepository: UserSettings,
    private val sessionRepository: UserPreferences
) : UseCase<UnitIconsModel>() {

    /**
     * The session id is read inside the flow, so each collection uses the current session.
     */
    fun observeIcons(): Flow<Either<Error, UnitIconsModel>> =
        asFlow { appSettingsRepository.findUnitIcon(sessionRepository.getSessionId().orEmpty()) }
}
