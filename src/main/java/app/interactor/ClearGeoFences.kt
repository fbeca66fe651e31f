/*
 * Use case that asks the geofence service to reload its geofences and always reports success with
 * Unit.
 */
package app.interactor

import app.error.Error
import app.service.GeoFenceService
import util.result.Either
import util.result.UseCase
import util.result.right

class ClearGeoFences(
    private val geoFenceRepository: GeoFenceService
) : UseCase<Unit>() {

    override suspend fun execute(): Either<Error, Unit> {
        geoFenceRepository.reloadGeoFences()
        return right(Unit)
    }
}
