/*
 * Turns a latitude and longitude pair into display text, and a Position into a list of addresses.
 */
package app.service

import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.Position

interface AddressResolver {
    fun formatCoordinates(lat: Double, lon: Double): String

    fun getAddresses(pos: Position): List<Address>
}
