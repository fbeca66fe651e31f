/*
 * Hands back the server time stored in the user preferences, wrapped as a success; the value is
 * whatever the session last saved there.
 */
package app.interactor

import app.error.Error
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.ServerTime
import util.result.Either
import util.result.UseCase
import util.result.right

/** The server's time and time zone, as the session last received them. */
class GetServerTimeUseCase(private val preferences: UserPreferences) : UseCase<ServerTime>() {
    override suspend fun execute(): Either<Error, ServerTime> = right(preferences.getServerTime())
}
