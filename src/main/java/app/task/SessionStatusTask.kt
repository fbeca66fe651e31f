/*
 * Wraps the current isTrackVisible preference in a right result and produces no left value itself.
 */
package app.task

import app.error.Error
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

class SessionStatusTask(
    private val session: UserPreferences
) : UseCase<Boolean>() {

    override suspend fun execute(): Either<Error, Boolean> =
        right(session.isTrackVisible())
}
