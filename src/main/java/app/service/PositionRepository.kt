/*
 * Reads a unit's positions between two Long times, and switches position tracking on or off for a
 * unit. The read returns a nullable list, so callers must handle null as well as an empty list.
 */
package app.service

import app.error.BackendException as ApiException
import com.jalberix.bravaro.domain.entities.Position

interface PositionRepository {
    fun getPositions(from: Long, to: Long, unitId: Long): List<Position>?

    @Throws(ApiException::class)
    fun setPositionTracking(unitId: Long, enabled: Boolean)
}
