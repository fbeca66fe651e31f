/*
 * A cache of resolved addresses: put adds one, clear empties it, and getAddressName looks one up
 * by its coordinates.
 */
package geocoding

import com.jalberix.bravaro.data.model.AddressData

/** Addresses already resolved, looked up by position. */
interface AddressStore {
    fun clear()

    fun put(address: AddressData)

    /** Null when either coordinate is null or no address is kept for the position. */
    fun getAddressName(latitude: Double?, longitude: Double?): String?
}
