/*
 * Builds a UnitForInfo for one unit. configure sets the id and flag; run then updates position
 * tracking for that unit, reads its state, the unit and its hardware parameter value, and combines
 * them with the session's getBralaVia value.
 */
package app.interactor

import app.error.Error
import app.service.PositionRepository
import app.service.UnitRepository
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.UnitForInfo
import util.result.Either
import util.result.UseCase
import util.result.right

class GetUnitInfo(
    private val eventsRepository: PositionRepository,
    private val sessionRepository: UserPreferences,
    private val itemRepository: UnitRepository
) : UseCase<UnitForInfo>() {

    private var unitId: Long? = null
    private var eventsFlag: Boolean = false

    override suspend fun run(): Either<Error, UnitForInfo> {
        val bralaVia = sessionRepository.getBralaVia()
        // Tracking is updated before any unit data is read, and a missing unitId makes run throw
        // at this line.
        eventsRepository.setPositionTracking(unitId!!, eventsFlag)
        val unitState = itemRepository.getUnitState(unitId!!)
        val unit = itemRepository.getUnit(unitId!!)
        // Any exception here, including a null hardware field hitting !!, leaves hwValue null
        // instead of failing the run.
        val hwValue = try {
            itemRepository.getUnitParameterValue(unit.hardware!!, sessionRepository.getUserLanguage())
        } catch (e: Exception) {
            null
        }
        return UnitForInfo(bralaVia, unit, unitState, hwValue).right()
    }

    fun configure(unitId: Long, eventsFlag: Boolean): GetUnitInfo {
        this.unitId = unitId
        this.eventsFlag = eventsFlag
        return this
    }
}
