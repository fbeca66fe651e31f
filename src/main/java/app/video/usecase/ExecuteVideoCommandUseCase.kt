/*
 * Requests a unit's positions between two times from the unit repository, in the user's language.
 * It returns Unit on the right rather than the positions.
 */
package app.video.usecase

import app.service.UnitRepository
import app.service.UserPreferences
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class ExecuteVideoCommandUseCase(
        private val itemRepository: UnitRepository,
        private val sessionRepository: UserPreferences
) : UseCase<Unit>() {

    /**
     * Set by withParams. execute unwraps them with !!, so withParams must be called first.
     */
    private var unitId: Long? = null
    private var fromTime: Long? = null
    private var toTime: Long? = null

    override suspend fun execute(): Either<Failure, Unit> {
        // The language is read on each run, not when the parameters are set.
        val language = sessionRepository.getUserLanguage()
        itemRepository.getUnitPositions(language, unitId!!, fromTime!!, toTime!!)
        return Unit.right()
    }

    fun withParams(
            unitId: Long,
            fromTime: Long,
            toTime: Long
    ) = this.apply {
        this.unitId = unitId
        this.fromTime = fromTime
        this.toTime = toTime
    }
}
