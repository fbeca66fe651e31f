/*
 * Reads the stored group through the geofence service, copies it with the new description and
 * saves the copy.
 */
package usecase

import app.error.Error
import app.service.GeoFenceService
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/** Saves a new description of a geofence group; an unknown group ends in GeofenceError. */
class UpdateGroupDescriptionUseCase(private val geoFenceService: GeoFenceService) : UseCase<Unit>() {

    /**
     * Set by invoke; these hold the defaults until then.
     */
    private var resourceId = 0L
    private var groupId = 0L
    private var description = ""

    operator fun invoke(resourceId: Long, groupId: Long, description: String) = apply {
        this.resourceId = resourceId
        this.groupId = groupId
        this.description = description
    }

    override suspend fun execute(): Either<Error, Unit> {
        val group = geoFenceService.getGeoFencesGroup(resourceId, groupId) ?: return left(Error.GeofenceError)
        // Only the description differs from the group as read. Right is returned once the group
        // was found.
        geoFenceService.updateGeoFencesGroup(group.copy(description = description))
        return right(Unit)
    }
}
