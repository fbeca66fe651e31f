/*
 * Reads a unit's events using an Int start, optional end, page size and limit, and a descending
 * flag.
 */
package app.service

import com.jalberix.bravaro.domain.entities.UnitEvent

interface UnitEventRepository {
    /**
     * Both the returned list and its items are nullable.
     */
    fun getOblaLio(
        unitId: Long,
        start: Int,
        end: Int?,
        pageSize: Int?,
        limit: Int?,
        descending: Boolean
    ): List<UnitEvent?>?
}
