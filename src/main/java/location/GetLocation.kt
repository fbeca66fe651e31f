/*
 * Wraps LocationProvider's last known location in an Either for UseCase callers.
 */
package location

import app.error.Error
import app.service.LocationProvider
import com.jalberix.bravaro.domain.entities.Location
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/** The device's last known location; Error.Empty while there is no fix yet. */
class GetLocation(private val locationProvider: LocationProvider) : UseCase<Location>() {

    /**
     * A null from getLastLocation becomes left(Error.Empty); any location becomes right.
     */
    override suspend fun execute(): Either<Error, Location> =
        locationProvider.getLastLocation()?.let { right(it) } ?: left(Error.Empty)
}
