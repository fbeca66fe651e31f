package app.interactor

import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.AppUnit

/**
 * Exposes the unit selected in user preferences; null when no unit is selected.
 */
class CurrentUnitProvider(private val sessionRepository: UserPreferences) {
    fun currentUnit(): AppUnit? = sessionRepository.selectedUnit
}
