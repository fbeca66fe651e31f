/*
 * Takes its inputs through setParams and the public maxVisibleZoom. execute then picks the
 * resource, saves the details and patches each chosen group with the new geofence's id. The inputs
 * stay on the instance between runs.
 */
package usecase

import app.error.Error
import app.service.GeoFenceService
import app.service.UnitRepository
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/**
 * Creates a geofence in the resource of the groups chosen for it (else the user's first resource): its shape is the one point given (a circle's
 * centre, its radius as the width). The groups chosen for it hold the id -1 for the new
 * geofence, which is replaced by its id before they are saved. No resource, or a save the server
 * refuses, ends in GeofenceError.
 */
class CreateGeoFenceUseCase(
    private val geoFenceService: GeoFenceService,
    private val unitRepository: UnitRepository
) : UseCase<GeoFenceDomainEntity>() {

    private var name = ""
    private var description = ""
    private var type = 0
    private var color = 0
    private var minVisibleZoom = 1
    /**
     * setParams must run before execute; otherwise reading point throws.
     */
    private lateinit var point: GeoFencePoint
    /**
     * Null or empty means the repository's first resource is used and no group is saved
     * afterwards.
     */
    private var groups: List<GeoFencesGroup>? = null
    /** The zoom level the geofence is drawn up to (none: every level). */
    var maxVisibleZoom: Int? = null

    fun setParams(
        name: String,
        description: String,
        type: Int,
        color: Int,
        minVisibleZoom: Int,
        point: GeoFencePoint,
        groups: List<GeoFencesGroup>?
    ) = apply {
        this.name = name
        this.description = description
        this.type = type
        this.color = color
        this.minVisibleZoom = minVisibleZoom
        this.point = point
        this.groups = groups
    }

    override suspend fun execute(): Either<Error, GeoFenceDomainEntity> {
        // A group holds geofences of its own resource: the groups chosen for it name the resource.
        val resourceId = groups?.firstOrNull()?.resourceId
            ?: unitRepository.getResources().firstOrNull()?.id ?: return left(Error.GeofenceError)
        val details = GeoFenceDetails(
            resourceId, 0L, name, color, point.x, minVisibleZoom, maxVisibleZoom, point.y, description, groups
        )
        // The shape is one point only, with its radius as wParam, which is the shape the CIRCLE
        // type describes.
        details.points = mutableListOf(point)
        details.wParam = point.radius
        details.type = type
        // The geofence is saved before the groups because its id exists only after this call. On a
        // refusal no group is touched.
        val created = geoFenceService.createGeoFence(details) ?: return left(Error.GeofenceError)
        groups.orEmpty().forEach { group ->
            group.geoFencesIds = group.geoFencesIds?.map { if (it == -1L) created.id else it }
            geoFenceService.updateGeoFencesGroup(group)
        }
        return right(created)
    }

    companion object {
        /** The type of a circle geofence (one point, its centre, with the radius). */
        const val CIRCLE = 3
    }
}
