/*
 * Fetches a unit's event history as a configure-then-run use case: configure stores the query on
 * the instance and returns it for chaining, and run passes the stored values to the repository's
 * getOblaLio.
 */
package app.interactor

import app.error.Error
import app.service.UnitEventRepository
import com.jalberix.bravaro.domain.entities.UnitEvent
import util.result.Either
import util.result.UseCase
import util.result.right

/**
 * The events the repository gives, without the null ones (none when it gives no list).
 */
class GetHistory(private val historyRepository: UnitEventRepository) : UseCase<List<UnitEvent>>() {

    private var unitId: Long? = null
    private var typeFilter: Int? = null
    private var rangeStart: Int? = null
    private var rangeEnd: Int? = null
    private var limit: Int? = null
    private var includeAll: Boolean = false

    /**
     * configure must be called first, because unitId and typeFilter are unwrapped with !! and run
     * throws a NullPointerException if they were never set.
     */
    override suspend fun run(): Either<Error, List<UnitEvent>> {
        return historyRepository
            .getOblaLio(unitId!!, typeFilter!!, rangeStart, rangeEnd, limit, includeAll)
            .orEmpty().filterNotNull()
            .right()
    }

    /**
     * Stored values persist between runs, so a later run reuses the last configuration until
     * configure is called again.
     */
    fun configure(
        unitId: Long,
        typeFilter: Int,
        rangeStart: Int?,
        rangeEnd: Int?,
        limit: Int?,
        includeAll: Boolean = false
    ): GetHistory {
        this.unitId = unitId
        this.typeFilter = typeFilter
        this.rangeStart = rangeStart
        this.rangeEnd = rangeEnd
        this.limit = limit
        this.includeAll = includeAll
        return this
    }
}
