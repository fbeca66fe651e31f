/*
 * Holds the wanted state on the instance and applies it when executed.
 */
package location

import app.error.Error
import app.service.LocationProvider
import util.result.Either
import util.result.UseCase
import util.result.right

/** Starts (setEnabled(true)) or stops the device's location updates. */
class ListenLocation(private val locationProvider: LocationProvider) : UseCase<Unit>() {

    /**
     * Defaults to false, so executing without setEnabled stops the updates.
     */
    private var enabled = false

    /**
     * Returns this for chaining, e.g. setEnabled(true).execute { }.
     */
    fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

    override suspend fun execute(): Either<Error, Unit> {
        if (enabled) locationProvider.startLocationUpdates() else locationProvider.stopLocationUpdates()
        return right(Unit)
    }
}
