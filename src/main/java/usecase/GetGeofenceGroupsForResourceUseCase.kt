/*
 * Returns the service's groups for the stored resource id, always as Right.
 */
package usecase

import app.error.Error
import app.service.GeoFenceService
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import util.result.Either
import util.result.UseCase
import util.result.right

/** The geofence groups of a resource (of every resource when the id is null). */
class GetGeofenceGroupsForResourceUseCase(private val geoFenceService: GeoFenceService) : UseCase<List<GeoFencesGroup>>() {

    /**
     * Stays null, meaning every resource, until setResourceId gives an id. The last id set is kept
     * across runs.
     */
    private var resourceId: Long? = null

    fun setResourceId(resourceId: Long?) = apply { this.resourceId = resourceId }

    override suspend fun execute(): Either<Error, List<GeoFencesGroup>> =
        right(geoFenceService.getGeoFencesGroups(resourceId))
}
