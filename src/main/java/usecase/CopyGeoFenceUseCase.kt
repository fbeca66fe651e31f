/*
 * Passes the stored details to the geofence service's create call and turns a null answer into
 * GeofenceError.
 */
package usecase

import app.error.Error
import app.service.GeoFenceService
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/** Saves the given details as a new geofence of the same resource (a copy); a refusal ends in GeofenceError. */
class CopyGeoFenceUseCase(private val geoFenceService: GeoFenceService) : UseCase<GeoFenceDomainEntity>() {

    /**
     * Must be set through setGeoFence before execute; otherwise reading it throws, and
     * execute(onResult) turns that into Error.Exception.
     */
    private lateinit var geoFence: GeoFenceDetails

    fun setGeoFence(geoFence: GeoFenceDetails) = apply { this.geoFence = geoFence }

    override suspend fun execute(): Either<Error, GeoFenceDomainEntity> =
        geoFenceService.createGeoFence(geoFence)?.let { right(it) } ?: left(Error.GeofenceError)
}
