/*
 * Exposes the unit card configuration stored in UserPreferences as a Flow of Either, running the
 * read through the base UseCase's executeAsync.
 */
package app.unitcard2

import failure.Error
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import com.jalberix.bravaro.domain.entities.reports.ReportExecutionPropertiesDomain
import kotlinx.coroutines.flow.Flow
import util.result.Either
import util.result.UseCase
import app.service.UserPreferences

class UnitCardConfigurationLoader(
	private val sessionRepository: UserPreferences,
) : UseCase<ReportExecutionPropertiesDomain>() {

	/**
	 * The emitted configuration is nullable, so callers must handle a null value.
	 */
	fun loadUnitCardConfiguration(): Flow<Either<Error, UnitCardConfigurationDomain?>> {
		return executeAsync { sessionRepository.getUnitCardConfiguration() }
	}
}
