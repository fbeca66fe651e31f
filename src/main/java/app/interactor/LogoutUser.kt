/*
 * Clears the stored selection in UserPreferences and returns Right(Unit); no other preference is
 * touched here.
 */
package app.interactor

import app.service.UserPreferences
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class LogoutUser(private val sessionRepository: UserPreferences) : UseCase<Unit>() {

    override suspend fun execute(): Either<Failure, Unit> {
        sessionRepository.resetSelection()
        return right(Unit)
    }
}
