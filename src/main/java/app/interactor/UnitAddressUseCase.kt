/*
 * Resolves the addresses at a position set by withPosition, choosing between geofence addresses
 * and the Gis resolver from a user setting and a caller flag. Failures come back as Left: NoData
 * with no position, GeofenceError when no geofence address exists, and AddressError when the
 * resolver returns null.
 */
package app.interactor

import app.error.Error
import app.service.AddressResolver
import app.service.GeoFenceService
import app.service.UnitRepository
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.Position
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

class UnitAddressUseCase(
    private val gisRepository: AddressResolver,
    private val geoFenceRepository: GeoFenceService,
    private val itemRepository: UnitRepository,
    private val sessionRepository: UserPreferences
) : UseCase<List<Address>>() {
    private var position: Position? = null
    /**
     * True forces the Gis path; geofences are tried only when this is false and the user's
     * isUseGeofencesInsteadAddress is on.
     */
    private var useGeofences: Boolean = false

    fun withPosition(position: Position, useGeofences: Boolean): UnitAddressUseCase {
        this.position = position
        this.useGeofences = useGeofences
        return this
    }

    /**
     * Resolves the address list at the given position. When geofences are
     * preferred, returns the geofence addresses; falls back to the Gis
     * address if the first one is unnamed, and requests geofences at the
     * point with a geofence error if there are none.
     */
    override suspend fun execute(): Either<Error, List<Address>> {
        return position?.let { position ->
            if (sessionRepository.getCurrentUser().settings.isUseGeofencesInsteadAddress &&
                !useGeofences
            ) {
                val gFenceAddresses = geoFenceRepository.getGeoFenceAddresses(position)
                // A null or empty result requests geofences at the point, passing every resource
                // id as a string, ignores that call's result, and returns GeofenceError.
                if (gFenceAddresses.isNullOrEmpty()) {
                    val resIds = itemRepository.getResources().map { res -> res.id.toString() }
                    geoFenceRepository.getGeoFencesByPoint(position, resIds)
                    left(Error.GeofenceError)
                } else {
                    // Only the first address is checked: an empty name there replaces the whole
                    // geofence list with the Gis result.
                    val isFirstEmpty = gFenceAddresses[0].name.isEmpty()
                    if (isFirstEmpty) {
                        val gisAddresses = addressesFor(position)
                        gisAddresses?.let {
                            right(gisAddresses)
                        } ?: left(Error.AddressError)
                    } else right(gFenceAddresses)
                }
            } else {
                val gisAddresses = addressesFor(position)
                gisAddresses?.let {
                    right(gisAddresses)
                } ?: left(Error.AddressError)
            }
        } ?: Either.Left(Error.NoData)
    }

    private fun addressesFor(position: Position) = gisRepository.getAddresses(position)
}
