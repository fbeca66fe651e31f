/*
 * Persists a unit card configuration to UserPreferences without blocking the caller.
 */
package app.unitcard2

import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import kotlinx.coroutines.launch
import util.result.UseCase
import app.service.UserPreferences

class UnitCardConfigurationSaver(
	private val sessionRepository: UserPreferences,
) : UseCase<Unit>() {

	fun save(unitCardConfiguration: UnitCardConfigurationDomain) {
		// save returns at once; the coroutine launched in the UseCase scope collects the flow and
		// discards every emission.
		scope.launch {
			executeAsync { sessionRepository.setUnitCardConfiguration(unitCardConfiguration) }
				.collect {}
		}
	}
}
