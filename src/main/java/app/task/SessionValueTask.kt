package app.task

import app.error.Error
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

/**
 * setValue must be called before execute; otherwise the non-null assertion throws.
 */
class SessionValueTask(
    private val sessionRepository: UserPreferences
) : UseCase<Unit>() {

    private var value: Int? = null

    fun setValue(value: Int): SessionValueTask {
        this.value = value
        return this
    }

    override suspend fun execute(): Either<Error, Unit> {
        // Kept under the flag SessionCheckTask reads: 0 (the units tab) sets it, any other value clears it.
        sessionRepository.setDarkMode(value!! == 0)
        return right(Unit)
    }
}
