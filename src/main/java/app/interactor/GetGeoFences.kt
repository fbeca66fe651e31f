/*
 * Looks up the geofences that contain a position and exposes the outcome as a one-shot flow run on
 * the IO dispatcher. loadGeoFences first tries the geofences known for the position's address.
 * When none come back, it sends a by-point request covering every resource and reports
 * NoGeoFences.
 */
package app.interactor

import app.error.Error
import app.service.GeoFenceService
import app.service.UnitRepository
import com.jalberix.bravaro.domain.entities.GeoFence
import com.jalberix.bravaro.domain.entities.Position
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

class GetGeoFences(
    private val geoFenceRepository: GeoFenceService,
    private val itemRepository: UnitRepository
) : UseCase<List<GeoFence>>() {

    /**
     * Null and empty address results both take the by-point branch; any exception is printed and
     * mapped to Error.Unknown.
     */
    private fun loadGeoFences(position: Position): Either<Error, List<GeoFence>> {
        return try {
            val geoFencesByAddress = geoFenceRepository.getGeoFenceAddresses(position)
            val geoFences = geoFencesByAddress?.map { GeoFence(it.name, it.color) }
            if (geoFences.isNullOrEmpty()) {
                // Request geofences at this position for every resource
                val unitGroups = itemRepository.getResources()
                val unitGroupIds = unitGroups.map { it.id.toString() }
                // Its return value is not used; the method returns NoGeoFences regardless.
                geoFenceRepository.getGeoFencesByPoint(position, unitGroupIds)
                left(Error.NoGeoFences)
            } else {
                right(geoFences)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            left(Error.Unknown)
        }
    }

    fun observeGeoFences(position: Position): Flow<Either<Error, List<GeoFence>>> {
        return flow { emit(loadGeoFences(position)) }
            .flowOn(Dispatchers.IO)
    }
}
