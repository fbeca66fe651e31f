/*
 * Returns a unit's position from the unit repository, or null when there is none.
 */
package app.video.usecase

import app.service.UnitRepository
import com.jalberix.bravaro.domain.entities.Position

class ItemPositionUseCase(private val itemRepository: UnitRepository) {

    fun getPosition(unitId: Long): Position? = itemRepository.getPosition2(unitId)
}
