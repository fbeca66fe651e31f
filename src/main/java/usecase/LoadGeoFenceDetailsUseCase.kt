/*
 * Asks the geofence service for one geofence's details, using the ids and reload flag given to
 * setIds. A null answer becomes GeofenceError.
 */
package usecase

import app.error.Error
import app.service.GeoFenceService
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/** The details (shape, colour, zoom range, groups) of one geofence; an unknown one ends in GeofenceError. */
class LoadGeoFenceDetailsUseCase(private val geoFenceService: GeoFenceService) : UseCase<GeoFenceDetails>() {

    private var resourceId = 0L
    private var geoFenceId = 0L
    /**
     * False until setIds sets it; all three inputs stay between runs.
     */
    private var forceReload = false

    fun setIds(resourceId: Long, geoFenceId: Long, forceReload: Boolean) = apply {
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        this.forceReload = forceReload
    }

    override suspend fun execute(): Either<Error, GeoFenceDetails> =
        geoFenceService.getGeoFenceDetails(resourceId, geoFenceId, forceReload)?.let { right(it) }
            ?: left(Error.GeofenceError)
}
