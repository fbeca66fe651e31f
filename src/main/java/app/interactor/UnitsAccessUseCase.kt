/*
 * Passes a unit id and an id array to getUnitNamesByIds and returns the result, typed Any, in
 * right.
 */
package app.interactor

import app.error.Error
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

/** Looks up unit names for the given unit ids. */
class UnitsAccessUseCase(
    private val sessionRepository: UserPreferences
) : UseCase<Any>() {
    /**
     * Both fields are null until withUnits runs, so execute throws at !! without it, and the
     * values persist between runs.
     */
    private var unitId: Long? = null
    private var unitIds: LongArray? = null

    fun withUnits(unitId: Long, unitsIds: LongArray): UnitsAccessUseCase {
        this.unitId = unitId
        this.unitIds = unitsIds
        return this
    }

    override suspend fun execute(): Either<Error, Any> = right(
        sessionRepository.getUnitNamesByIds(
            unitId!!, unitIds!!
        )
    )
}
