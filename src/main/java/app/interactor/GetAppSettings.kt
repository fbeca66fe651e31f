/*
 * Use case that returns the current user's settings from user preferences, wrapped as a success.
 */
package app.interactor

import app.service.UserPreferences
import util.result.UseCase
import util.result.right

class GetAppSettings(
    private val sessionRepository: UserPreferences
) : UseCase<Any>() {

    override suspend fun execute() = right(sessionRepository.getCurrentUser().settings)
}
