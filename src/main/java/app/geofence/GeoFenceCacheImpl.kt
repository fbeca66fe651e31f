/*
 * Keeps zone-detail lists for exact coordinate pairs in an in-memory LRU map, and passes all other
 * geofence, group and detail storage to GeoFenceDao, with mapper objects converting between data
 * and entity types in each direction. The memory map and the DAO are independent: clearAll empties
 * both but keeps groups, and reset does the same and then also clears groups.
 */
package app.geofence

import android.util.LruCache
import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import cache.GeoFenceCache
import geofencedb.GeoFenceDao
import geofencedb.GeoFenceDetailsMapper
import geofencedb.GeoFenceMapper
import geofencedb.GeoFencesGroupMapper

class GeoFenceCacheImpl(private val geoFenceDao: GeoFenceDao) : GeoFenceCache {

    /**
     * Holds at most 1024 entries, because LruCache counts each entry as size 1 unless sizeOf is
     * overridden, and drops the least recently used entry first. Keys compare the Doubles exactly,
     * so (10.0, 20.0) and (10.0000001, 20.0) are separate entries.
     */
    private val cache = LruCache<Pair<Double, Double>, List<GeoFenceDetailsData>>(1024)

    override fun putCachedZones(lat: Double, lng: Double, zones: List<GeoFenceDetailsData>) {
        cache.put(Pair(lat, lng), zones)
    }

    override fun getCachedZones(lat: Double, lng: Double): List<GeoFenceDetailsData>? {
        val zones = cache.get(Pair(lat, lng))
        // Only the first zone's name is checked. The change is made to the object held in the
        // cache, so every later read of the same key also sees "".
        if (zones?.isNotEmpty() == true && zones[0].name == null) {
            zones[0].name = ""
        }
        return zones
    }

    override fun saveGeoFences(geoFences: List<GeoFenceData>) {
        geoFenceDao.insertGeoFences(GeoFenceMapper.toEntities(geoFences))
    }

    override fun replaceGroups(groups: List<GeoFencesGroupData>) {
        geoFenceDao.insertGroups(GeoFencesGroupMapper.toEntities(groups))
    }

    override fun getGeoFencesGroups(): List<GeoFencesGroupData> {
        return GeoFencesGroupMapper.toData(geoFenceDao.getGroups())
    }

    override fun getGeoFences(): List<GeoFenceData> {
        return GeoFenceMapper.toData(geoFenceDao.getGeoFences())
    }

    override fun clearAll() {
        geoFenceDao.clearGeoFences()
        geoFenceDao.clearDetails()
        cache.evictAll()
        // Every clearAll and reset also sets currentKey back to its empty initial value.
        currentKey = ""
    }

    override fun reset() {
        clearAll()
        geoFenceDao.clearGroups()
    }

    override var currentKey: String = ""

    override fun saveGeoFenceDetails(details: GeoFenceDetailsData) {
        geoFenceDao.insertDetail(GeoFenceDetailsMapper.toEntity(details))
    }

    override fun getGeoFenceDetails(from: Long, to: Long): GeoFenceDetailsData? {
        return geoFenceDao.getDetails(from, to)?.let { GeoFenceDetailsMapper.toData(it) }
    }

    override fun saveGroups(geoFencesGroups: List<GeoFencesGroupData>) {
        geoFenceDao.insertGroups(GeoFencesGroupMapper.toEntities(geoFencesGroups))
    }

    override fun deleteGroupRange(from: Long, to: Long) {
        geoFenceDao.deleteGroupRange(from, to)
    }

    override fun clearGroups() {
        geoFenceDao.clearGroups()
    }

    override fun deleteDetailsRange(from: Long, to: Long) {
        geoFenceDao.deleteDetailsRange(from, to)
    }

    override fun saveGeoFenceDetailsList(details: List<GeoFenceDetailsData>) {
        geoFenceDao.insertDetails(GeoFenceDetailsMapper.toEntities(details))
    }

    /**
     * This method opens no transaction of its own around the two DAO inserts, which run in this
     * order.
     */
    override fun saveGeoFencesAndGroups(
        geoFences: List<GeoFenceData>,
        geoFencesGroups: List<GeoFencesGroupData>
    ) {
        geoFenceDao.insertGeoFences(GeoFenceMapper.toEntities(geoFences))
        geoFenceDao.insertGroups(GeoFencesGroupMapper.toEntities(geoFencesGroups))
    }
}
