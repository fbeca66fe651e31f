/*
 * Declares the item data operations the domain layer calls: unit states and lists, groups, unit
 * name, icon and rotation edits, video settings, message history and playback positions.
 * UpdateContentVisibility reads searchGroups, getUnits and getGroupedUnits to compare a new
 * monitoring selection with what is currently visible.
 */
package com.jalberix.bravaro.domain.repository

import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.Parameter
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.Resource
import com.jalberix.bravaro.domain.entities.SimpleUnit
import com.jalberix.bravaro.domain.entities.UnitState

interface ItemRepository {
    val unitStates: Map<Long, UnitState>
    fun getUnitState(unitId: Long): UnitState
    val monitoringUnitsCount: Long
    val allUnits: List<AppUnit>
    fun getUnit(id: Long): AppUnit
    fun obneNex(): List<SimpleUnit>
    fun updateSessionItems(isUnit: Boolean)
    fun searchGroups(): List<Group>
    /**
     * UpdateContentVisibility treats this list as the units currently visible for the given
     * hosting flag and matches requested ids against it.
     */
    fun getUnits(isHosting: Boolean): List<AppUnit>
    fun updateDataFlagsPositionData(unitsIds: List<Long>, isRemoved: Boolean): List<List<Parameter>>
    fun updateDataFlagsParametersMessage(unitsIds: List<Long>, isRemoved: Boolean): List<List<Parameter>>
    /**
     * UpdateContentVisibility uses only the keys, as the visible groups, and ignores the unit
     * lists.
     */
    fun getGroupedUnits(isHosting: Boolean): MutableMap<Group, MutableList<AppUnit>>
    fun updateUnitName(id: Long, name: String)
    fun updateUnitIcon(id: Long, name: String)
    fun updateIconRotation(unitId: Long, isRotated: Boolean)
    fun loadUnitImageDefaultLibrary(): List<String>
    fun updateUnitProperties(unitId: Long, name: String, icon: String, isRotated: Boolean?)
    fun updateVideoSettings(unitId: Long, newSettings: List<Triple<Int, Int, String>>)
    fun loadMessages(sessionId: String, unitId: Long, startTime: Long, endTime: Long): List<Position>
    fun getHardware(hardware: Long, sid: String): String
    fun getVideoSettings(unitsIds: LongArray): Map<Long, List<Triple<Int, Int, String>>>
    fun saveVideoMapUnitID(id: Long?)
    fun searchResources(): List<Resource>
    fun searchVideoUnits(): List<AppUnit>
    fun getPositionForPlaybackTime(time: Long): Position
}
