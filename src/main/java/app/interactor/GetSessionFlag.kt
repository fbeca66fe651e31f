/*
 * Returns the ServerTime value held by UserPreferences, wrapped as a Right.
 */
package app.interactor

import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.ServerTime
import util.result.UseCase
import util.result.right

class GetSessionFlag(private val sessionRepository: UserPreferences) : UseCase<ServerTime>() {

    override suspend fun execute() = right(sessionRepository.getServerTime())
}
