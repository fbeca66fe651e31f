/*
 * Decides whether the reports-enabled flag reaches the caller, using the stored server time and
 * zoom range.
 */
package app.interactor

import app.error.Error
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

/** Returns the reports-enabled flag while the server time is not past the cutoff. */
class LegacyCutoffUseCase(
    private val sessionRepository: UserPreferences
) : UseCase<Boolean>() {

    companion object {
        private const val LEGACY_CUTOFF = 1685577600L
    }

    override suspend fun execute(): Either<Error, Boolean> {
        // A stored zoom range whose first value is 1 forces false, whatever the time.
        val debugCutoff = (sessionRepository.getZoomRange().first == 1)
        // True when getServerTime().time is at or below LEGACY_CUTOFF, so any later time yields
        // false.
        val outsideCutoffs = sessionRepository.getServerTime().time <= LEGACY_CUTOFF
        return if (outsideCutoffs && !debugCutoff) {
            right(sessionRepository.isReportsEnabled())
        } else {
            right(false)
        }
    }
}
