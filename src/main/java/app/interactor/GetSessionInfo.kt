package app.interactor

import app.service.UserPreferences
import util.result.UseCase
import util.result.right

class GetSessionInfo(
    private val sessionRepository: UserPreferences
) : UseCase<Any>() {

    /**
     * Always succeeds, returning the info sections as they are.
     */
    override suspend fun execute() = right(sessionRepository.getBralaVia())
}
