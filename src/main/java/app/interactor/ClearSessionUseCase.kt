/*
 * Resets the stored map view through UserPreferences and returns right(Unit); execute has no path
 * that returns Left.
 */
package app.interactor

import app.error.Error
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

class ClearSessionUseCase(
    private val sessionRepository: UserPreferences
) : UseCase<Unit>() {
    override suspend fun execute(): Either<Error, Unit> {
        sessionRepository.resetMapView()
        return right(Unit)
    }
}
