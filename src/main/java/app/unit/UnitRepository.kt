/*
 * Stores and reads monitored units by turning UnitData objects into DAO entities and back, and
 * keeps three per-unit maps in memory: custom fields, admin fields and last message time. Writes
 * go through saveUnits or replaceUnits, which gather every unit's positions, sensors, parameters
 * and commands into lists and pass them to the DAOs in a few batched calls. Reads rebuild UnitData
 * from DAO results and then attach the in-memory values. The maps are filled only by saves, are
 * emptied by clear() and are never written to the database, so after clear() or a restart the
 * units carry no messageTime or custom/admin fields until they are saved again. saveUnitStates
 * merges incoming states with the stored rows before writing them.
 */
package app.unit

import android.database.DatabaseUtils
import androidx.sqlite.db.SimpleSQLiteQuery
import app.command.CommandDao
import app.item.ObjectType
import app.json.SensorStateListConverter
import app.session.MonitoringDao
import app.unit.repository.UnitDataSource
import app.unitstate.UnitStateDao
import com.google.gson.Gson
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.item.ItemData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.item.UnitState
import com.jalberix.bravaro.local.command.CommandEntity
import com.jalberix.bravaro.local.composite.UnitWithPosition
import com.jalberix.bravaro.local.item.GroupEntity
import com.jalberix.bravaro.local.item.PositionEntity
import com.jalberix.bravaro.local.parameters.ParameterEntity
import com.jalberix.bravaro.local.sensor.ProfileFieldEntity
import com.jalberix.bravaro.local.sensor.SensorEntity

class UnitRepository(
    private val itemDao: ItemDao,
    private val unitStateDao: UnitStateDao,
    private val commandDao: CommandDao,
    private val monitoringDao: MonitoringDao
) : UnitDataSource {

    /**
     * Filled by saveUnits whenever a unit has customFields and read by getUnit; replaceUnits and
     * applyChanges never touch it, so units added that way return null custom fields.
     */
    private val unitCustomFields: MutableMap<Long, Map<Long, Pair<String, String>>> = mutableMapOf()
    private val unitAdminFields: MutableMap<Long, Map<Long, Pair<String, String>>> = mutableMapOf()
    /**
     * Set by saveUnits and replaceUnits only when the incoming messageTime is non-null, so a null
     * in a later update keeps the earlier time; every read method copies it onto its results.
     */
    private val messageTimes: MutableMap<Long, Long> = mutableMapOf()

    // Builds an UPDATE statement for the unit's non-null fields, or "" when none map to a column.
    private fun buildUpdateSql(unitData: UnitData): String {
        val id = unitData.id
        var fields = ""

        // Each field that has a column adds one "column = value" fragment. For id 7 with NAME
        // "Truck" and MILEAGE_COUNTER 120 the result is UPDATE units SET name = 'Truck',
        // mileageCounter = 120 WHERE id = 7; . Any non-String value must be non-null, or the !!
        // throws.
        unitData.notNullFields.forEach { (key, rawValue) ->
            val value: Any = if (rawValue is String) DatabaseUtils.sqlEscapeString(rawValue) else rawValue!!
            val setSql = fieldAssignment(key, value)
            if (setSql.isNotEmpty()) {
                if (fields.isNotEmpty()) fields += ", "
                fields += setSql
            }
        }

        // The trailing "; " lets saveUnits join the statements of several units into one string.
        // The empty result means no update is needed.
        return if (fields.isEmpty()) "" else "UPDATE units SET $fields WHERE id = $id; "
    }

    /**
     * String values arrive here already quoted by sqlEscapeString, and numbers are inserted as
     * they are. Any field not listed maps to "", which buildUpdateSql skips.
     */
    private fun fieldAssignment(key: ItemData.Field, value: Any?): String {
        return when (key) {
            ItemData.Field.UID -> "uid = $value"
            ItemData.Field.NAME -> "name = $value"
            ItemData.Field.HARDWARE -> "hardware = $value"
            ItemData.Field.FIRST_PHONE -> "firstPhoneNumber = $value"
            ItemData.Field.SECOND_PHONE -> "secondPhoneNumber = $value"
            ItemData.Field.ICON_URL -> "iconUrl = $value"
            ItemData.Field.CHANGE_ICON_COUNTER -> "changeIconCounter = $value"
            ItemData.Field.USER_ACCESS_LEVEL -> "userAccessLevel = $value"
            ItemData.Field.MEASURE_SYSTEM -> "measureSystem = $value"
            ItemData.Field.ENGINE_HOURS_COUNTER -> "engineHoursCounter = $value"
            ItemData.Field.MILEAGE_COUNTER -> "mileageCounter = $value"
            ItemData.Field.GPRS_COUNTER -> "gprsCounter = $value"
            // The property map is serialized to JSON and then escaped, because the generic
            // escaping in buildUpdateSql only covers raw String values.
            ItemData.Field.PROPERTY -> "property = ${DatabaseUtils.sqlEscapeString(Gson().toJson(value))}"
            ItemData.Field.UNIT_CONNECTION_STATUS -> "unitConnectionStatus = $value"
            else -> ""
        }
    }


    /**
     * Used only by saveUnits to recover the stored coordinates when a position arrives as (0, 0).
     */
    private fun findPosition(unitId: Long): PositionEntity? = itemDao.getUnitWithPosition(unitId)?.position

    override fun countUnits(): Long = itemDao.countUnits()

    /**
     * The DAO results carry no messageTime, so it is copied from the in-memory map, and units
     * without an entry get null.
     */
    override fun getUnits(showHistory: Boolean): List<UnitData> {
        val unitsData = if (showHistory) {
            itemDao.getUnitsWithPosition(showHistory).toUnitDataList()
        } else {
            itemDao.getUnitsWithoutPosition(showHistory).toUnitDataList()
        }
        unitsData.forEach {
            it.messageTime = messageTimes[it.id]
        }
        return unitsData
    }

    override fun clear() {
        messageTimes.clear()
        unitCustomFields.clear()
        unitAdminFields.clear()
    }

    override fun getUnit(unitId: Long): UnitData {
        val sensors = itemDao.getSensorsOfUnit(unitId)
        val profileFields: List<ProfileFieldEntity> = itemDao.getUnitProfileFields(unitId)
        val parameters: List<ParameterEntity> = itemDao.getUnitParameters(unitId)
        // The !! makes an id with no stored unit row throw a NullPointerException, so callers must
        // pass an id that exists.
        val unitPositionEntity = itemDao.getUnitWithPosition(unitId)!!
        val unitData: UnitData = unitPositionEntity.toUnitData(
            sensors,
            profileFields,
            unitCustomFields[unitId],
            unitAdminFields[unitId],
            parameters
        )
        unitData.messageTime = messageTimes[unitId]
        return unitData
    }

    override fun getUnitState(unitId: Long): UnitState? {
        return unitStateDao.getUnitState(unitId)?.toUnitState()
    }

    override fun getAllUnitStates(): Map<Long, UnitState>? {
        return unitStateDao.getAllUnitStates()?.toUnitStateMap()
    }

    /**
     * The data is collected for all units first and then handed to itemDao.insertUnits in a single
     * call, together with the joined UPDATE statements.
     */
    override fun saveUnits(units: List<UnitData>) {
        val commands: MutableList<CommandEntity> = ArrayList<CommandEntity>()
        val positions: MutableList<PositionEntity> = ArrayList<PositionEntity>()
        val entities: MutableList<SensorEntity> = ArrayList<SensorEntity>()
        val parameterEntities = ArrayList<ParameterEntity>()
        val profileFields: MutableList<ProfileFieldEntity> = ArrayList<ProfileFieldEntity>()
        var updateUnitsSql = ""
        // Records each unit whose commands list is non-null, even an empty one, once and in input
        // order, and is passed to insertUnits next to the command entities.
        val commandIds = LinkedHashSet<Long>()
        for (unit in units) {
            // customFields and adminFields are kept in memory per unit id, and getUnit attaches
            // each unit's own fields to it.
            unit.customFields?.let { unitCustomFields[unit.id] = it }
            unit.parameters?.let { parameters ->
                parameterEntities.addAll(parameters.toParameterEntities(unit.id))
            }
            unit.adminFields?.let { unitAdminFields[unit.id] = it }
            unit.messageTime?.let {
                messageTimes[unit.id] = it
            }
            var position: PositionData? = unit.position
            if (position != null) {
                // A (0, 0) position keeps the coordinates already stored for the unit
                if (position.latitude == 0.0 && position.longitude == 0.0) {
                    val posEntity = findPosition(unit.id)
                    if (posEntity != null) {
                        position = position.copy(
                            latitude = posEntity.latitude,
                            longitude = posEntity.longitude
                        )
                    }
                }
                // If there is no stored position, the (0, 0) coordinates are saved as they are.
                positions.add(position.toPositionEntity(unit.id))
            }
            unit.commands?.let {
                commands.addAll(it.toCommandEntities(unit.id))
                commandIds.add(unit.id)
            }
            unit.sensors?.let { sensors -> entities.addAll(sensors.toSensorEntities()) }
            unit.profileFields?.let {
                profileFields.addAll(it.toProfileFieldEntities(unit.id))
            }
            // With two updatable units this builds "UPDATE units SET ... WHERE id = 1; UPDATE
            // units SET ... WHERE id = 2; ".
            updateUnitsSql += buildUpdateSql(unit)
        }
        // Null tells insertUnits that no unit had a field mapped to a column.
        val query = if (updateUnitsSql.isNotEmpty()) {
            SimpleSQLiteQuery(updateUnitsSql)
        } else {
            null
        }
        itemDao.insertUnits(
            positions, entities, profileFields, query,
            commandIds, commands, parameterEntities
        )
    }

    override fun assignUnitsToGroups(groups: List<Long>, units: List<Long>) {
        itemDao.assignUnits(groups, units)
    }

    /**
     * The casts are unchecked, so the lists must really hold UnitData and GroupData. Units go
     * through replaceUnits, so their custom and admin fields are not kept in memory.
     */
    override fun applyChanges(items: Map<ObjectType, List<Any>>) {
        if (items.containsKey(ObjectType.AVL_UNIT)) {
            val units = items[ObjectType.AVL_UNIT] as List<UnitData>
            replaceUnits(units, emptyList())
        }
        if (items.containsKey(ObjectType.AVL_UNIT_GROUP)) {
            val groups = items[ObjectType.AVL_UNIT_GROUP] as List<GroupData>
            updateGroups(groups, emptyList())
        }
    }

    override fun getAllSensors(): List<SensorData> {
        return itemDao.getAllSensorEntities().toSensorDataList()
    }

    override fun getUnitSensors(): List<SensorData> = itemDao.getUnitSensorEntities().toSensorDataList()

    override fun updateGroups(groups: List<GroupData>, removeIds: List<Long>) {
        itemDao.replaceGroups(groups.toGroupEntities(), removeIds)
    }

    override fun renameUnit(id: Long, name: String) {
        itemDao.updateUnitName(id, name)
    }

    override fun saveUnitStates(unitsState: List<UnitState>) {
        // States that have an ignition but no from value get only the ignition flag updated,
        // further down.
        val ignitions = unitsState.filter {
            it.ignition != null && it.from == null
        }
        // These states are written as full rows. A missing ignition or fuel level is first copied
        // from the stored state so that insertAll does not overwrite it with null. This changes
        // the UnitState objects the caller passed in.
        val fuelUnits = unitsState.filter {
            it.from != null || !it.fuelLevel.isNullOrEmpty()
        }.toMutableList()
        // Read once, before any writes, so the values filled in come from the state as it was
        // before this call.
        val unitStateMap = getAllUnitStates()
        for (state in fuelUnits) {
            if (state.ignition == null) {
                val ignState = unitStateMap?.get(state.id)?.ignition
                state.ignition = ignState
            }
            if (state.fuelLevel.isNullOrEmpty()) {
                val fuelLevel = unitStateMap?.get(state.id)?.fuelLevel
                state.fuelLevel = fuelLevel
            }
        }
        val fuelEntities = fuelUnits.toUnitStateEntities()
        unitStateDao.insertAll(fuelEntities)

        for (ignition in ignitions) {
            unitStateDao.updateFlag(ignition.id, ignition.ignition!!)
        }

        // Sensor states are merged separately from fuel and ignition. A unit with no stored row
        // gets its whole entity inserted. Otherwise the stored and incoming lists are joined as a
        // set union, with stored items first and equal items once: stored [a, b] and incoming [b,
        // c] give [a, b, c], which is written as JSON.
        val sensors = unitsState.filter { it.sensorStates != null }
        for (state in sensors) {
            val stateFromDb = getUnitState(state.id)
            if (stateFromDb == null) {
                unitStateDao.insert(state.toUnitStateEntity())
            } else {
                // If the stored state has no sensor list, the incoming sensor states are stored
                // as they are.
                val states = stateFromDb.sensorStates?.union(state.sensorStates!!)?.toList()
                    ?: state.sensorStates!!
                unitStateDao.updateName(state.id, SensorStateListConverter.toJson(states!!))
            }
        }
    }

    /**
     * Groups come from the units query first. Monitored groups that that query did not return are
     * then added with an empty list, but only if they still exist in the group table.
     */
    override fun getUnitsByGroup(hideEmptyGroups: Boolean): Map<GroupData, List<UnitData>> {
        val groups: MutableMap<GroupData, List<UnitData>> = itemDao.getUnitsForGroups(hideEmptyGroups).toGroupUnitsMap().toMutableMap()
        groups.values.forEach { units ->
            units.forEach { unit ->
                unit.messageTime = messageTimes[unit.id]
            }
        }
        val monitoringGroupIds = monitoringDao.groupIds(hideEmptyGroups)
        val groupEntities = itemDao.getAllGroups()
        val groupEntityMap = mutableMapOf<Long, GroupEntity>()
        groupEntities.forEach {
            groupEntityMap[it.id] = it
        }
        val existingGroupIds = groups.keys.map { it.id }
        // Monitored groups without units are still listed, with an empty unit list
        monitoringGroupIds.forEach {
            if (!existingGroupIds.contains(it) && groupEntityMap.containsKey(it)) {
                val groupEntity = groupEntityMap.getValue(it)
                groups[groupEntity.toGroupData()] = emptyList()
            }
        }
        return groups
    }

    override fun updateIconUrl(id: Long, iconUrl: String) {
        itemDao.updateIconUrl(id, iconUrl)
    }

    override fun getGroupIds(): List<Long> = itemDao.getAllGroups().map { it.id }

    /**
     * Always passes false, so the result does not depend on the hideEmptyGroups setting used by
     * getUnitsByGroup.
     */
    override fun getSelectedGroupIds(): List<Long> = monitoringDao.groupIds(false)

    /**
     * As in getUnits, messageTime is added from memory and is null for units never saved with one.
     */
    override fun getActiveUnits(): List<UnitData> {
        val units = itemDao.getActiveUnitsWithPosition().toUnitDataList()
        units.forEach {
            it.messageTime = messageTimes[it.id]
        }
        return units
    }

    override fun updateImageRotation(id: Long, rotate: Boolean) {
        // Nothing happens when the unit or its property map is missing. Otherwise "img_rot" is
        // added or replaced with "1" or "0", and the whole map is written back as JSON.
        itemDao.getUnitEntity(id)?.property?.let { property ->
            val rotated = property + ("img_rot" to if (rotate) "1" else "0")
            val jsonProperty = Gson().toJson(rotated)
            itemDao.updateProperty(id, jsonProperty)
        }
    }

    override fun deleteUnits(units: List<Long>) {
        itemDao.deleteUnitsByIds(units)
    }

    /**
     * Writes parameters and sensors first, then replaces the unit rows (also removing removeIds),
     * and saves commands last. Positions travel inside UnitWithPosition rather than through the
     * (0, 0) check used in saveUnits, and custom or admin fields are not stored in memory.
     */
    override fun replaceUnits(addUnits: List<UnitData>, removeIds: List<Long>) {
        val entities = mutableListOf<UnitWithPosition>()
        val commands = mutableListOf<CommandEntity>()
        val sensors = mutableListOf<SensorEntity>()
        val parameterEntities = mutableListOf<ParameterEntity>()
        for (unit in addUnits) {
            entities.add(unit.toUnitWithPosition())
            unit.toCommandEntities()?.let { commands.addAll(it) }
            unit.sensors?.let {
                sensors.addAll(it.toSensorEntities())
            }
            unit.messageTime?.let {
                messageTimes[unit.id] = it
            }
            unit.parameters?.let { parameters ->
                parameterEntities.addAll(parameters.toParameterEntities(unit.id))
            }
        }
        itemDao.insertParameters(parameterEntities)
        itemDao.insertSensors(sensors)
        itemDao.replaceUnitEntities(entities, removeIds)
        commandDao.saveCommands(commands)
    }
}
