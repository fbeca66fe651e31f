/*
 * Use case that gathers parameter values for the given unit ids, keeping those stamped within WEEK
 * of the server time; call setUnitIds before execute.
 */
package app.interactor

import app.error.Error
import app.service.UnitRepository
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

class GetRecentParameters(
    private val itemRepository: UnitRepository,
    private val session: UserPreferences
) : UseCase<Map<String, Any?>>() {

    companion object {
        private const val WEEK = 60 * 60 * 24 * 7L
    }

    private var unitIds: List<Long>? = null

    fun setUnitIds(unitIds: List<Long>): GetRecentParameters {
        this.unitIds = unitIds
        return this
    }

    override suspend fun execute(): Either<Error, Map<String, Any?>> {
        val latestParams = linkedMapOf<String, Any?>()
        val time = session.getServerTime().time
        val newParams = itemRepository.getUnitParameters(unitIds!!, true)
        newParams.forEach {
            it?.forEach {
                // Example: with time 1,000,000, a parameter stamped 500,000 differs by 500,000,
                // which is under 604,800, so it is kept; a repeated name overwrites the earlier
                // value.
                if (time - it.time < WEEK) {
                    latestParams[it.name] = it.value
                }
            }
        }

        // The result of this second call, made with false, is not used.
        itemRepository.getUnitParameters(unitIds!!, false)

        return right(latestParams)
    }
}
