/*
 * Converts units, positions, sensors, profile fields, parameters, commands, groups and unit states
 * between the data-layer models and the Room entities of the unit store. Most converters copy
 * fields one to one. Where the source model lacks the owning unit id, it is passed as an argument.
 * A unit state is split across three columns: ignition, sensor states as JSON, and the rest of the
 * state as Gson JSON.
 */
package app.unit

import app.json.SensorStateListConverter
import com.google.gson.Gson
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.ParameterData
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.item.UnitState
import com.jalberix.bravaro.local.command.CommandEntity
import com.jalberix.bravaro.local.composite.UnitWithPosition
import com.jalberix.bravaro.local.item.GroupEntity
import com.jalberix.bravaro.local.item.PositionEntity
import com.jalberix.bravaro.local.item.UnitEntity
import com.jalberix.bravaro.local.parameters.ParameterEntity
import com.jalberix.bravaro.local.sensor.ProfileFieldEntity
import com.jalberix.bravaro.local.sensor.SensorEntity
import com.jalberix.bravaro.local.unitstate.UnitStateEntity
import com.jalberix.bravaro.remote.commands.Command
import com.jalberix.bravaro.remote.model.ProfileField

// The unit store's rows and the data layer's units, both ways.

fun UnitData.toUnitWithPosition(): UnitWithPosition = UnitWithPosition(
    UnitEntity(
        id = id,
        name = name.orEmpty(),
        uid = uid,
        hardware = hardware,
        firstPhoneNumber = firstPhoneNumber,
        secondPhoneNumber = secondPhoneNumber,
        iconUrl = iconUrl,
        changeIconCounter = changeIconCounter,
        userAccessLevel = userAccessLevel,
        measureSystem = measureSystem,
        engineHoursCounter = engineHoursCounter,
        mileageCounter = mileageCounter,
        gprsCounter = gprsCounter,
        property = property,
        unitConnectionStatus = unitConnectionStatus,
    ),
    position?.toPositionEntity(id)
)

/** The unit with its position; sensors, fields and parameters only where they are given. */
fun UnitWithPosition.toUnitData(
    sensors: List<SensorEntity>? = null,
    profileFields: List<ProfileFieldEntity>? = null,
    customFields: Map<Long, Pair<String, String>>? = null,
    adminFields: Map<Long, Pair<String, String>>? = null,
    parameters: List<ParameterEntity>? = null,
): UnitData {
    // Fields for which null is passed stay null on the result rather than becoming empty lists or
    // maps, so a field that was not given stays distinguishable from an empty one.
    val entity = unit
    return UnitData(entity.id).also { data ->
        data.name = entity.name
        data.uid = entity.uid
        data.hardware = entity.hardware
        data.firstPhoneNumber = entity.firstPhoneNumber
        data.secondPhoneNumber = entity.secondPhoneNumber
        data.iconUrl = entity.iconUrl
        data.changeIconCounter = entity.changeIconCounter
        data.userAccessLevel = entity.userAccessLevel
        data.measureSystem = entity.measureSystem
        data.engineHoursCounter = entity.engineHoursCounter
        data.mileageCounter = entity.mileageCounter
        data.gprsCounter = entity.gprsCounter
        data.property = entity.property
        data.unitConnectionStatus = entity.unitConnectionStatus
        // A unit stored without a position maps to null position data.
        data.position = position?.toPositionData()
        data.sensors = sensors?.toSensorDataList()
        data.profileFields = profileFields?.map { ProfileField(it.id, it.name, it.value) }
        data.customFields = customFields
        data.adminFields = adminFields
        data.parameters = parameters?.map { ParameterData(it.name, it.value, it.time) }
    }
}

/**
 * Converts only unit and position; sensors, fields and parameters stay null.
 */
fun List<UnitWithPosition>.toUnitDataList(): List<UnitData> = map { it.toUnitData() }

/**
 * The position data carries no unit id, so the owner is passed in.
 */
fun PositionData.toPositionEntity(unitId: Long) =
    PositionEntity(unitId, latitude, longitude, altitude, speed, course, satellitesCount, time, flag)

fun PositionEntity.toPositionData() =
    PositionData(latitude, longitude, altitude, speed, course, satellitesCount, time, flag)

/**
 * The parameter's at becomes the entity's time column.
 */
fun List<ParameterData>.toParameterEntities(unitId: Long): List<ParameterEntity> =
    map { ParameterEntity(unitId, it.name, it.value, it.at) }

/**
 * Every command of the list is stamped with the same unitId.
 */
fun List<Command>.toCommandEntities(unitId: Long): List<CommandEntity> =
    map { CommandEntity(unitId = unitId, name = it.name, commandType = it.commandType, linkType = it.linkType, param = it.param, accessLevel = it.accessLevel) }

/** The unit's commands, or null when the unit came without a command list. */
fun UnitData.toCommandEntities(): List<CommandEntity>? = commands?.toCommandEntities(id)

/**
 * Sensor fields are copied positionally, in the same order in both directions.
 */
fun List<SensorData>.toSensorEntities(): List<SensorEntity> = map {
    SensorEntity(it.unitId, it.sensorId, it.name, it.type, it.description, it.metrics, it.sensorFlags, it.parameter, it.configuration, it.value, it.creationTime)
}

fun List<SensorEntity>.toSensorDataList(): List<SensorData> = map {
    SensorData(it.unitId, it.sensorId, it.name, it.type, it.description, it.metrics, it.sensorFlags, it.parameter, it.configuration, it.value, it.creationTime)
}

/**
 * The field's own id is kept next to the owning unitId.
 */
fun List<ProfileField>.toProfileFieldEntities(unitId: Long): List<ProfileFieldEntity> =
    map { ProfileFieldEntity(unitId, it.id, it.name, it.value) }

/**
 * Groups keep their unit id lists as given, duplicates included.
 */
fun List<GroupData>.toGroupEntities(): List<GroupEntity> = map { GroupEntity(it.id, it.name, it.unitIds) }

fun GroupEntity.toGroupData() = GroupData(id, name, unitIds)

/**
 * associate keeps the map's iteration order, so the group order from getUnitsForGroups survives.
 */
fun Map<GroupEntity, List<UnitWithPosition>>.toGroupUnitsMap(): Map<GroupData, List<UnitData>> =
    entries.associate { (group, units) -> group.toGroupData() to units.toUnitDataList() }

/**
 * One Gson instance is shared by both directions of the state conversion.
 */
private val stateGson = Gson()

/** The ignition goes to flag and the sensor states to name, so that each can be updated alone. */
fun UnitState.toUnitStateEntity() = UnitStateEntity(
    id = id,
    flag = ignition,
    name = sensorStates?.let { SensorStateListConverter.toJson(it) },
    state = stateGson.toJson(copy(ignition = null, sensorStates = null)),
)

fun List<UnitState>.toUnitStateEntities(): List<UnitStateEntity> = map { it.toUnitStateEntity() }

fun UnitStateEntity.toUnitState(): UnitState {
    // A null state column yields a default UnitState. The copy then restores id, ignition and
    // sensor states from their own columns, so the round trip returns those three fields even
    // though the JSON leaves them out.
    val stored = state?.let { stateGson.fromJson(it, UnitState::class.java) } ?: UnitState()
    return stored.copy(
        id = id,
        ignition = flag,
        sensorStates = name?.let { SensorStateListConverter.fromJson(it) },
    )
}

/**
 * associate keeps the last state when two entities share an id.
 */
fun List<UnitStateEntity>.toUnitStateMap(): Map<Long, UnitState> = associate { it.id to it.toUnitState() }
