/*
 * Stores an Int pair as the zoom range through setZoomRange; withIndex must be called first.
 */
package app.interactor

import app.error.Error
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

/** Persists an index pair through the user-preferences repository. */
class SetIndexUseCase(
    private val sessionRepository: UserPreferences
) : UseCase<Unit>() {
    /**
     * Null until withIndex runs; execute throws at index!! if it never did.
     */
    private var index: Pair<Int, Int>? = null

    fun withIndex(index: Pair<Int, Int>): SetIndexUseCase {
        this.index = index
        return this
    }

    /**
     * LegacyCutoffUseCase and ReportsCutoffUseCase read getZoomRange and return false when its
     * first value is 1.
     */
    override suspend fun execute(): Either<Error, Unit> = right(sessionRepository.setZoomRange(index!!))
}
