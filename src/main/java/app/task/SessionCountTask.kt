/*
 * Wraps the getSelectedTabIndex call with UseCase's asFlow, yielding a Flow of Either that carries
 * a nullable Int.
 */
package app.task

import app.error.Error
import app.service.UserPreferences
import kotlinx.coroutines.flow.Flow
import util.result.Either
import util.result.UseCase

class SessionCountTask(
    private val sessionRepository: UserPreferences
) : UseCase<Int>() {

    fun observeCount(): Flow<Either<Error, Int?>> =
        asFlow { sessionRepository.getSelectedTabIndex() }
}
