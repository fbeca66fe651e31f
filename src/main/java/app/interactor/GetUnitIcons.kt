package app.interactor

import app.error.Error
import app.service.UserPreferences
import app.service.UserSettings
import com.jalberix.bravaro.domain.entities.UnitIconsModel
import datasource.UnitDataSource
import kotlinx.coroutines.flow.Flow
import util.result.Either
import util.result.UseCase

class GetUnitIcons(
    private val appSettingsRepository: UserSettings,
    private val sessionRepository: UserPreferences,
    private val unitRemote: UnitDataSource
) : UseCase<UnitIconsModel>() {

    /**
     * The session id is read inside the flow, so each collection uses the current session.
     */
    fun observeIcons(): Flow<Either<Error, UnitIconsModel>> =
        asFlow { appSettingsRepository.findUnitIcon(sessionRepository.getSessionId().orEmpty()).takeIf { it.icons.isNotEmpty() } ?: loadLibrary() }

    /** Loads the library from the server into the settings, where none is kept yet or clearCache dropped it. */
    private fun loadLibrary(): UnitIconsModel {
        val sid = sessionRepository.getSessionId().orEmpty()
        appSettingsRepository.setUnitIcons(unitRemote.loadUnitImageDefaultLibrary(sid))
        return appSettingsRepository.findUnitIcon(sid)
    }
}
