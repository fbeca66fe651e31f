/*
 * Sorts the units from GetUnitStates into the six motion types with UnitStatus.motionOf, keeping a
 * key for every type.
 */
package usecase

import app.error.Error
import app.interactor.GetUnitStates
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/** The monitored units with their states under each motion type (UnitStatus.MOTION_TYPES), empty ones too. */
class GetDashboardMotionTypesUseCase(private val getUnitStates: GetUnitStates) :
    UseCase<Map<UnitStatus, List<Map.Entry<AppUnit, UnitState?>>>>() {

    /**
     * A failure of GetUnitStates is passed through.
     */
    override suspend fun execute(): Either<Error, Map<UnitStatus, List<Map.Entry<AppUnit, UnitState?>>>> =
        when (val units = getUnitStates.execute()) {
            is Either.Left -> left(units.l)
            is Either.Right -> {
                // The time is taken once, in seconds, so every unit is judged against the same
                // moment and on the scale of CURRENT_DATA_AGE.
                val now = System.currentTimeMillis() / 1000
                right(UnitStatus.MOTION_TYPES.associateWith { type ->
                    units.r.entries.filter { UnitStatus.motionOf(it.key, it.value, now) == type }
                })
            }
        }
}
