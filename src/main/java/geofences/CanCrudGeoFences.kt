/*
 * Maps every resource the repository returns to true, so a resource counts as editable just by
 * being listed. The result is always right.
 */
package geofences

import app.error.Error
import app.service.UnitRepository
import util.result.Either
import util.result.UseCase
import util.result.right

/**
 * The resources (account-level containers of geofences) the user can create and edit geofences in,
 * by resource id; an empty map means geofences can't be created anywhere.
 */
class CanCrudGeoFences(private val unitRepository: UnitRepository) : UseCase<Map<Long, Boolean>>() {

    override suspend fun execute(): Either<Error, Map<Long, Boolean>> =
        right(unitRepository.getResources().associate { it.id to true })
}
