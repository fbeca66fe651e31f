package app.interactor

import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.AppUnit

/**
 * Exposes the unit selected in user preferences.
 */
class CurrentUnitProvider(private val sessionRepository: UserPreferences) {
    fun currentUnit(): AppUnit = sessionRepository.getSelectedUnit()
}
