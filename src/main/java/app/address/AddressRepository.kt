/*
 * Turns a position into an address. The local address store is asked first by exact coordinates,
 * and only when it has nothing is the geocoder called, with the session ids from the preferences.
 * A non-empty answer is stored, so the next lookup of the same point skips the geocoder. An empty
 * answer is not stored, so that point is asked for again next time.
 */
package app.address

import app.data.source.AddressResolverApi
import app.service.AddressResolver
import com.jalberix.bravaro.data.model.AddressData
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.Position
import geocoding.AddressStore
import java.util.Locale
import prefs.PreferenceStore

/**
 * AddressResolver over the geocoder: an address already resolved for the same coordinates comes
 * from the store, any other is asked of the geocoder with the session's user, geocoder session and
 * session ids, and kept.
 */
class AddressRepository(
    private val geocoder: AddressResolverApi,
    private val addresses: AddressStore,
    private val store: PreferenceStore
) : AddressResolver {

    /** One address for the position, or none when the geocoder gives an empty one. */
    override fun getAddresses(pos: Position): List<Address> {
        addresses.getAddressName(pos.latitude, pos.longitude)?.let { return listOf(Address(it)) }
        val point = PositionData(pos.latitude, pos.longitude, pos.altitude, pos.speed, pos.course,
            pos.satellitesCount, pos.time, pos.flag)
        // Sends one point and uses only the first string returned.
        val name = geocoder.getAddressStrings(
            store.getUserId().toString(), mutableListOf(point), null, null, null,
            store.getGisSessionId(), store.getSessionKey()
        ).firstOrNull()
        if (name.isNullOrEmpty()) return emptyList()
        addresses.put(AddressData(pos.latitude, pos.longitude, name))
        return listOf(Address(name))
    }

    /** The address at the coordinates, or the coordinates themselves when it has none. */
    override fun formatCoordinates(lat: Double, lon: Double): String =
        getAddresses(Position(latitude = lat, longitude = lon)).firstOrNull()?.name
            ?: String.format(Locale.US, "%.6f, %.6f", lat, lon)
}
