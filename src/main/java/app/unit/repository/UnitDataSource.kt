/*
 * Local store of the monitoring list's units, groups, sensors and last states. Implementations
 * provide the main methods. The default members at the end only forward to them under the names
 * the item repository calls, so a change to a main method's contract also changes what its alias
 * does.
 */
package app.unit.repository

import app.item.ObjectType
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.item.UnitState

/**
 * The local store of the units of the monitoring list: the units with their positions, sensors,
 * parameters and commands, the unit groups and the units' last states.
 */
interface UnitDataSource {
    fun countUnits(): Long

    /** The number of stored units, under the name the item repository asks it by (GetGeoFenceCount's count). */
    fun getCurrentUnitId(): Long = countUnits()

    fun getUnits(showHistory: Boolean): List<UnitData>

    fun clear()

    fun getUnit(unitId: Long): UnitData

    fun getUnitState(unitId: Long): UnitState?

    fun getAllUnitStates(): Map<Long, UnitState>?

    /** Updates stored units with the fields, positions, sensors, parameters and commands given. */
    fun saveUnits(units: List<UnitData>)

    /**
     * Links the given unit ids to the given group ids.
     */
    fun assignUnitsToGroups(groups: List<Long>, units: List<Long>)

    /** UnitData under AVL_UNIT, GroupData under AVL_UNIT_GROUP. */
    fun applyChanges(items: Map<ObjectType, List<Any>>)

    fun getAllSensors(): List<SensorData>

    fun getUnitSensors(): List<SensorData>

    fun updateGroups(groups: List<GroupData>, removeIds: List<Long>)

    fun renameUnit(id: Long, name: String)

    fun saveUnitStates(unitsState: List<UnitState>)

    /**
     * Units grouped under their group; hideEmptyGroups decides whether groups without units
     * appear.
     */
    fun getUnitsByGroup(hideEmptyGroups: Boolean): Map<GroupData, List<UnitData>>

    /** The groups of the mobile monitoring list: those ItemDataRepository.setUnitsFiltered loads and keeps there again. */
    fun getSelectedGroupIds(): List<Long>

    fun updateIconUrl(id: Long, iconUrl: String)

    fun getGroupIds(): List<Long>

    fun getActiveUnits(): List<UnitData>

    fun updateImageRotation(id: Long, rotate: Boolean)

    fun deleteUnits(units: List<Long>)

    /** Stores addUnits whole (replacing what was stored for them) and drops the units of removeIds. */
    fun replaceUnits(addUnits: List<UnitData>, removeIds: List<Long>)

    // The units repository's (ItemDataRepository's) names for the same calls.
    fun setUnits(units: List<UnitData>) = saveUnits(units)
    /**
     * Replaces the selection: the added units are stored whole and the removed ids are dropped.
     */
    fun setSelectedUnits(addUnits: List<UnitData>, removeIds: List<Long>) = replaceUnits(addUnits, removeIds)
    fun setGroups(groups: List<GroupData>, removeIds: List<Long>) = updateGroups(groups, removeIds)
    /**
     * The hidden flag is passed on as getUnits' showHistory.
     */
    fun getUnitsByVisibility(hidden: Boolean) = getUnits(hidden)
    fun getSelectedUnits() = getActiveUnits()
    fun getSensors() = getAllSensors()
    fun getUnitStates() = getAllUnitStates()
    fun setUnitName(id: Long, name: String) = renameUnit(id, name)
    fun setUnitImage(id: Long, iconUrl: String) = updateIconUrl(id, iconUrl)
    /**
     * The flag set here is the unit's image rotation.
     */
    fun setUnitFlag(id: Long, rotate: Boolean) = updateImageRotation(id, rotate)
}
