/*
 * Yields false while the session's isTrackVisible() is true; otherwise returns isAutoRefresh(), so
 * the result is true only when tracking is hidden and auto refresh is on.
 */
package app.interactor

import app.error.Error
import app.service.UnitRepository
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

class SessionStatus(
    private val sessionRepository: UserPreferences,
    private val itemRepository: UnitRepository
) : UseCase<Boolean>() {

    override suspend fun run(): Either<Error, Boolean> =
        if (sessionRepository.isTrackVisible()) {
            false.right()
        } else {
            sessionRepository.isAutoRefresh().right()
        }
}
