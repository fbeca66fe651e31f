/*
 * Returns the session's getLayoutMode() value, always on the success side; no other check happens
 * in run.
 */
package app.interactor

import app.error.Error
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

class IsSessionValid(private val session: UserPreferences) : UseCase<Int>() {

    override suspend fun run(): Either<Error, Int> = session.getLayoutMode().right()
}
