/*
 * Access to units: all units, units by group, by visibility or by selection, single lookups by id,
 * positions, sensors, parameters, resources, groups, and edits to unit properties and tags.
 * getUnit, getUnitState and getPosition take an id and are typed non-null. getPosition2 and
 * getUnitParameterValue may return null.
 */
package app.service

import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.Parameter
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.Resource
import com.jalberix.bravaro.domain.entities.Sensor
import com.jalberix.bravaro.domain.entities.SimpleUnit
import com.jalberix.bravaro.domain.entities.UnitState

interface UnitRepository {
    fun getCurrentUnitId(): Long

    fun getAllUnits(): List<AppUnit>

    /**
     * Groups units under Group keys, controlled by one Boolean mode.
     */
    fun getUnitsByGroup(mode: Boolean): Map<Group, List<AppUnit>>

    /**
     * Takes a time zone string, a Long cap and start and end Long times.
     */
    fun getUnitPositions(timeZone: String, maxPositions: Long, startTime: Long, endTime: Long): List<Position>

    fun getPosition(unitId: Long): Position

    /** The position loaded by getUnitPositions that is closest to time, or null if none is loaded. */
    fun getPosition2(time: Long): Position?

    fun getUnit(unitId: Long): AppUnit

    fun isSearchActive(active: Boolean): Boolean

    /**
     * Maps each Long key to a list of Int, Int, String triples. setUnitTags uses a similar triple
     * shape but with a nullable String and a nullable list.
     */
    fun getUnitSensorValues(unitId: LongArray): Map<Long, List<Triple<Int, Int, String>>>

    /**
     * Each of the three values is nullable, so a caller can pass null for any of them.
     */
    fun updateUnitProperty(unitId: Long, name: String?, iconUri: String?, customIcon: Boolean?)

    fun getSensors(): List<Sensor>

    fun setUnitTags(unitId: Long, tagIds: List<Triple<Int, Int, String?>>?)

    /**
     * counterType is nullable.
     */
    fun resetUnitCounters(counterType: Long?)

    fun getResources(): List<Resource>

    fun getUnitCount(): Int

    /**
     * Accepts a null id.
     */
    fun selectUnit(unitId: Long?)

    fun getSelectedUnits(): List<AppUnit>

    fun getGroups(): List<Group>

    fun getUnitParameterValue(id: Long, name: String): String?

    fun setUnitsFiltered(flags: Boolean)

    /**
     * Returns every state keyed by Long id. getUnitState returns a single non-null state.
     */
    fun getUnitStates(): Map<Long, UnitState>

    fun getUnitState(id: Long): UnitState

    fun removeUnit(id: Long)

    /**
     * Returns a list of Parameter lists for the given id list; getUnitParameterGroups has the same
     * shape with a different flag.
     */
    fun getUnitParameters(unitIds: List<Long>, numberMode: Boolean): List<List<Parameter>>

    fun getUnitParameterGroups(unitIds: List<Long>, flag: Boolean): List<List<Parameter>>

    /**
     * sortOrder defaults to null, so this can be called with no argument; it returns SimpleUnit
     * rather than AppUnit.
     */
    fun obneNex(sortOrder: Long? = null): List<SimpleUnit>

    fun getUnitsByVisibility(visible: Boolean): List<AppUnit>

}
