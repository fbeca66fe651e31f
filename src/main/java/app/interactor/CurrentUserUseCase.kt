package app.interactor

import app.error.Error
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.AppUser
import kotlinx.coroutines.flow.Flow
import util.result.Either
import util.result.UseCase
import util.result.right

/** Returns the current user, either directly or as a flow. */
class CurrentUserUseCase(
    private val sessionRepository: UserPreferences
) : UseCase<AppUser>() {

    /**
     * Always succeeds; this use case adds no error handling around getCurrentUser.
     */
    override suspend fun execute(): Either<Error, AppUser> = right(sessionRepository.getCurrentUser())

    /**
     * The flow wraps the same repository call; how it emits is decided by asFlow.
     */
    fun currentUserFlow(): Flow<Either<Error, AppUser>> {
        return asFlow { sessionRepository.getCurrentUser() }
    }
}
