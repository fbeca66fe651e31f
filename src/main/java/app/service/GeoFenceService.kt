/*
 * Geofence operations: create, update, delete and fetch details of single fences through
 * GeoFenceDetails, list fences and fence groups, assign fences to units, and look up fences and
 * addresses by Position. The single-fence writers return a nullable GeoFenceDomainEntity, so
 * callers must handle a null result. Group creation may also return null, while
 * updateGeoFencesGroup always returns a non-null group. The listing methods give resourceId a null
 * default, so they can be called with no argument.
 */
package app.service

import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

/**
 * Service for working with geofences.
 */
interface GeoFenceService {

    fun createGeoFence(params: GeoFenceDetails): GeoFenceDomainEntity?

    fun getGeoFences(resourceId: Long? = null): List<GeoFenceDomainEntity>

    fun deleteGeoFence(params: GeoFenceDetails): GeoFenceDomainEntity?

    fun reloadGeoFences()

    /**
     * Both ids are required Longs and the result is nullable, so callers must handle null even
     * when forceReload is true.
     */
    fun getGeoFenceDetails(resourceId: Long, geoFenceId: Long, forceReload: Boolean): GeoFenceDetails?

    fun getGeoFencesGroups(resourceId: Long? = null): List<GeoFencesGroup>

    fun updateGeoFencesGroup(group: GeoFencesGroup): GeoFencesGroup

    fun assignGeoFence(geoFenceId: Long, unitId: Long)

    fun unassignGeoFence(geoFenceId: Long, unitId: Long)

    fun clearGeoFences()

    /**
     * Returns nothing. flags is a nullable list of nullable strings, and the trailing callback
     * defaults to null, so it can be left out.
     */
    fun getGeoFencesByPoint(pos: Position, flags: List<String?>?, geoFences: (() -> Unit)? = null)

    fun updateGeoFence(params: GeoFenceDetails): GeoFenceDomainEntity?

    fun getGeoFenceAddresses(pos: Position): List<Address>

    fun createGeoFencesGroup(group: GeoFencesGroup): GeoFencesGroup?

    fun deleteGeoFencesGroup(group: GeoFencesGroup)

    /**
     * Each key in the result is a fence, mapped to a list of the same AppUnit and UnitState pair
     * type that states holds; filter has the same nullable shape as flags in getGeoFencesByPoint.
     */
    fun groupGeoFencesByUnit(
        states: List<Pair<AppUnit, UnitState>>,
        filter: List<String?>?
    ): Map<GeoFenceDomainEntity, List<Pair<AppUnit, UnitState>>>

    /**
     * Takes both a resource id and a group id and may return null.
     */
    fun getGeoFencesGroup(resourceId: Long, groupId: Long): GeoFencesGroup?


}
