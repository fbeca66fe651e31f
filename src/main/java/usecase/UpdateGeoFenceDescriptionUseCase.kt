/*
 * Holds the three inputs given to invoke. execute reads the geofence again, overwrites its
 * description and writes it back; a null from either call becomes GeofenceError.
 */
package usecase

import app.error.Error
import app.service.GeoFenceService
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/**
 * Saves a new description of a geofence: its details are read from the server again and sent
 * back with only the description changed. A geofence the server no longer has, or a save the
 * server refuses, ends in GeofenceError.
 */
class UpdateGeoFenceDescriptionUseCase(private val geoFenceService: GeoFenceService) : UseCase<Unit>() {

    private var resourceId = 0L
    private var geoFenceId = 0L
    private var description = ""

    operator fun invoke(resourceId: Long, geoFenceId: Long, description: String) = apply {
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        this.description = description
    }

    override suspend fun execute(): Either<Error, Unit> {
        // The description is set only on the details just read, so every other field goes back
        // exactly as this read returned it.
        val details = geoFenceService.getGeoFenceDetails(resourceId, geoFenceId, true)
            ?: return left(Error.GeofenceError)
        details.description = description
        geoFenceService.updateGeoFence(details) ?: return left(Error.GeofenceError)
        return right(Unit)
    }
}
