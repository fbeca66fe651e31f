/*
 * Returns the zoom range pair from UserPreferences as a Right, unchanged.
 */
package app.interactor

import app.service.UserPreferences
import util.result.UseCase
import util.result.right

class GetSessionId(private val sessionRepository: UserPreferences) : UseCase<Pair<Int, Int>>() {

    override suspend fun execute() = right(sessionRepository.getZoomRange())
}
