/*
 * Reads the stored count of postponed rate prompts from the user settings and hands it back
 * wrapped as a success.
 */
package app.interactor

import app.error.Error
import app.service.UserSettings
import util.result.Either
import util.result.UseCase
import util.result.right

/** How many times the user has put off the rate prompt. */
class GetLaterCountUseCase(
    private val appSettingsRepository: UserSettings
) : UseCase<Int>() {

    override suspend fun execute(): Either<Error, Int> = right(appSettingsRepository.getLaterCount())
}
