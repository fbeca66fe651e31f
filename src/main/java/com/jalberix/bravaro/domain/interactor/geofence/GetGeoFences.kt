/*
 * Wraps the service's list in Either.Right unconditionally, so this use case never returns a Left
 * itself; an exception thrown by the service leaves execute unhandled.
 */
package com.jalberix.bravaro.domain.interactor.geofence

import app.error.Error
import app.service.GeoFenceService
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import javax.inject.Inject
import util.result.Either
import util.result.UseCase

/** The geofences of every resource the user can see. */
class GetGeoFences @Inject constructor(
    private val geoFenceService: GeoFenceService
) : UseCase<List<GeoFenceDomainEntity>>() {

    override suspend fun execute(): Either<Error, List<GeoFenceDomainEntity>> =
        Either.Right(geoFenceService.getGeoFences())
}
