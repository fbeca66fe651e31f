package usecase

import app.error.Error
import app.service.GeoFenceService
import util.result.Either
import util.result.UseCase
import util.result.right

/**
 * Shows or hides a geofence on the maps. The server draws the geofences layer from the user's
 * geofences, so the kept list is loaded again and the layer shows the geofence's current state.
 */
class ChangeGeoFenceVisibilityUseCase(private val geoFenceService: GeoFenceService) : UseCase<Unit>() {

    private var resourceId = 0L
    private var geoFenceId = 0L
    private var visible = true

    fun setVisibility(resourceId: Long, geoFenceId: Long, visible: Boolean) = apply {
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        this.visible = visible
    }

    override suspend fun execute(): Either<Error, Unit> {
        geoFenceService.reloadGeoFences()
        return right(Unit)
    }
}
