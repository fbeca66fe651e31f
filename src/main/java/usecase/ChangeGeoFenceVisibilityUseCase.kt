/*
 * Works out the new list of shown geofence ids for one resource, stores it in the user preferences
 * and reloads the geofences. setVisibility must be called before execute.
 */
package usecase

import app.error.Error
import app.service.GeoFenceService
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

/**
 * Shows or hides a geofence on the maps: the user's list of shown geofences of the resource (all of
 * them until one is hidden) gains or loses it, then the kept geofences are loaded again.
 */
class ChangeGeoFenceVisibilityUseCase(
    private val geoFenceService: GeoFenceService,
    private val preferences: UserPreferences
) : UseCase<Unit>() {

    /**
     * These keep the inputs of the last setVisibility, or the defaults until then.
     */
    private var resourceId = 0L
    private var geoFenceId = 0L
    private var visible = true

    fun setVisibility(resourceId: Long, geoFenceId: Long, visible: Boolean) = apply {
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        this.visible = visible
    }

    override suspend fun execute(): Either<Error, Unit> {
        // Example: a resource has geofences 1, 2 and 3 and no stored list; hiding 2 stores 1 and
        // 3.
        val shown = preferences.getGeoFenceVisibility()[resourceId]
            ?: geoFenceService.getGeoFences(resourceId).map { it.id }
        preferences.changeGeoFencesVisibility(resourceId, if (visible) shown + geoFenceId else shown - geoFenceId, true, false, true)
        geoFenceService.reloadGeoFences()
        return right(Unit)
    }
}
