/*
 * Keeps up to 1000 address names in an LruCache, keyed by exact latitude and longitude pairs. put
 * stores a name, getAddressName reads one back, and clear empties the cache.
 */
package app.address

import android.util.LruCache
import com.jalberix.bravaro.data.model.AddressData
import geocoding.AddressStore

private const val MAX_ADDRESSES_CACHE_SIZE = 1000

class AddressCache : AddressStore {

    private val cache = LruCache<Pair<Double, Double>, String>(MAX_ADDRESSES_CACHE_SIZE)

    override fun clear() {
        cache.evictAll()
    }

    override fun put(address: AddressData) {
        cache.put(
            address.latitude to address.longitude,
            address.name
        )
    }

    override fun getAddressName(
        latitude: Double?,
        longitude: Double?
    ): String? {
        // A null coordinate returns null without touching the cache. Keys match only on identical
        // Double values, so a nearby point misses.
        return if (latitude != null && longitude != null) cache.get(latitude to longitude) else null
    }
}
