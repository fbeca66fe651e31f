/*
 * Reports the isDarkMode preference as a code, 0 when it is true and 1 otherwise, always as a
 * right result.
 */
package app.task

import app.error.Error
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

class SessionCheckTask(
    private val sessionRepository: UserPreferences
) : UseCase<Int>() {

    override suspend fun execute(): Either<Error, Int> =
        right(if (sessionRepository.isDarkMode()) 0 else 1)
}
