/*
 * Fetches unit states, replaces each missing state with a default UnitState, and lets the geofence
 * service group the pairs by geofence. A failed fetch is returned as it is.
 */
package usecase

import app.error.Error
import app.interactor.GetUnitStates
import app.service.GeoFenceService
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/**
 * The geofences that hold monitored units, each with the units inside it (by their last position);
 * a unit without a known state is counted with an empty one.
 */
class GetDashboardGeoFencesUseCase(
    private val getUnitStates: GetUnitStates,
    private val geoFenceService: GeoFenceService,
) : UseCase<Map<GeoFenceDomainEntity, List<Pair<AppUnit, UnitState>>>>() {

    /**
     * Grouping happens only on success. A Left from GetUnitStates is rewrapped with the same
     * error, and the geofence service is not called.
     */
    override suspend fun execute(): Either<Error, Map<GeoFenceDomainEntity, List<Pair<AppUnit, UnitState>>>> =
        when (val units = getUnitStates.execute()) {
            is Either.Left -> left(units.l)
            is Either.Right -> right(geoFenceService.groupGeoFencesByUnit(
                units.r.map { (unit, state) -> unit to (state ?: UnitState()) }, null))
        }
}
