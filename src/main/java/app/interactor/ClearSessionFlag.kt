/*
 * Turns off the auto-refresh preference in UserPreferences, then returns Right(Unit) without
 * checking any result.
 */
package app.interactor

import app.service.UserPreferences
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class ClearSessionFlag(private val sessionRepository: UserPreferences) : UseCase<Unit>() {

    override suspend fun execute(): Either<Failure, Unit> {
        sessionRepository.setAutoRefresh(false)
        return right(Unit)
    }
}
