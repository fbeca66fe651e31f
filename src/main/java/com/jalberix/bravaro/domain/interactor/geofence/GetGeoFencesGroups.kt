/*
 * Always answers Either.Right with the service's group list. Failures surface only as exceptions
 * from the service call, never as an Error value.
 */
package com.jalberix.bravaro.domain.interactor.geofence

import app.error.Error
import app.service.GeoFenceService
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import javax.inject.Inject
import util.result.Either
import util.result.UseCase

/** The geofence groups of every resource the user can see. */
class GetGeoFencesGroups @Inject constructor(
    private val geoFenceService: GeoFenceService
) : UseCase<List<GeoFencesGroup>>() {

    override suspend fun execute(): Either<Error, List<GeoFencesGroup>> =
        Either.Right(geoFenceService.getGeoFencesGroups())
}
