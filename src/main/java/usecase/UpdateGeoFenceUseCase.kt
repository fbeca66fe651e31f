/*
 * Saves the details given through setDetails. Only once that save succeeds are the groups in
 * groupsForThisGeofence saved, one after another.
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

/**
 * Saves a changed geofence, then the groups whose membership of it changed (the details'
 * groupsForThisGeofence). A save the server refuses ends in GeofenceError.
 */
class UpdateGeoFenceUseCase(private val geoFenceService: GeoFenceService) : UseCase<GeoFenceDomainEntity>() {

    /**
     * Must be set before execute; otherwise reading it throws.
     */
    private lateinit var details: GeoFenceDetails

    fun setDetails(details: GeoFenceDetails) = apply { this.details = details }

    override suspend fun execute(): Either<Error, GeoFenceDomainEntity> {
        // A refusal returns before any group is saved.
        val saved = geoFenceService.updateGeoFence(details) ?: return left(Error.GeofenceError)
        // A null group list saves nothing.
        details.groupsForThisGeofence.orEmpty().forEach { geoFenceService.updateGeoFencesGroup(it) }
        return right(saved)
    }
}
