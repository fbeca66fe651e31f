/*
 * Splits the units from GetUnitStates into ONLINE and OFFLINE lists with UnitStatus.connectionOf.
 * A failure of that call is passed through unchanged.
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

/** The monitored units with their states under each connection state (ONLINE, OFFLINE), empty ones too. */
class GetDashboardConnectionStatesUseCase(private val getUnitStates: GetUnitStates) :
    UseCase<Map<UnitStatus, List<Map.Entry<AppUnit, UnitState?>>>>() {

    /**
     * associateWith makes a key for every connection state, in list order, so a state with no
     * units maps to an empty list.
     */
    override suspend fun execute(): Either<Error, Map<UnitStatus, List<Map.Entry<AppUnit, UnitState?>>>> =
        when (val units = getUnitStates.execute()) {
            is Either.Left -> left(units.l)
            is Either.Right -> right(UnitStatus.CONNECTION_STATES.associateWith { status ->
                units.r.entries.filter { UnitStatus.connectionOf(it.key) == status }
            })
        }
}
