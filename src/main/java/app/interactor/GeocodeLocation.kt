/*
 * Use case that turns a coordinate pair into an address string; callers set the coordinates
 * through the chaining setter, then run execute.
 */
package app.interactor

import app.error.Error
import app.service.AddressResolver
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

class GeocodeLocation(private val gisRepository: AddressResolver) : UseCase<String>() {

    private var latitude: Double? = null
    private var longitude: Double? = null

    fun setCoordinates(latitude: Double, longitude: Double): GeocodeLocation {
        this.latitude = latitude
        this.longitude = longitude
        return this
    }

    override suspend fun execute(): Either<Error, String> {
        // Both coordinates must have been set first; a null lookup result becomes AddressNotFound.
        val address = gisRepository.formatCoordinates(latitude!!, longitude!!)
        return when {
            address != null -> right(address)
            else -> left(Error.AddressNotFound)
        }
    }
}
