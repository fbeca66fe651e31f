/*
 * Gates the auto-login flag on the stored server time and zoom range, returning false when either
 * rules it out.
 */
package app.interactor

import app.error.Error
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

/** Returns the auto-login flag while the server time is not past the cutoff. */
class ReportsCutoffUseCase(
    private val sessionRepository: UserPreferences
) : UseCase<Boolean>() {

    companion object {
        private const val REPORTS_CUTOFF = 1696118400L
    }

    override suspend fun execute(): Either<Error, Boolean> {
        // A zoom range whose first value is 1, which SetIndexUseCase can store, forces false
        // whatever the time.
        val debugCutoff = (sessionRepository.getZoomRange().first == 1)

        // True at or below REPORTS_CUTOFF; a later server time yields false.
        val outsideCutoffs = sessionRepository.getServerTime().time <= REPORTS_CUTOFF
        return if (outsideCutoffs && !debugCutoff) {
            right(sessionRepository.isAutoLogin())
        } else {
            right(false)
        }
    }
}
