/*
 * Converts the data layer's units, groups, sensors, parameters and resources into domain entities.
 * Most functions copy fields one to one. The unit mappers also add the session id to icon URLs
 * through iconWithSid. toAppUnits runs every unit through toAppUnit.
 */
package app.unit.repository

import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.ParameterData
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Driver
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.Parameter
import com.jalberix.bravaro.domain.entities.ProfileField
import com.jalberix.bravaro.domain.entities.Resource
import com.jalberix.bravaro.domain.entities.Sensor
import com.jalberix.bravaro.domain.entities.SimpleUnit

/*
 * The data layer's units, groups, sensors, parameters and resources as the domain layer keeps
 * them (ItemDataRepository). Unit icons are image URLs the app loads with the session id, so the
 * session id goes after "?sid=" (the image loaders split the URL there).
 */

private fun iconWithSid(iconUrl: String?, sid: String): String? = iconUrl?.let { "$it?sid=$sid" }

/**
 * Copies every sensor field unchanged, and the names match apart from sensorFlags.
 */
fun SensorData.toSensor(): Sensor = Sensor(
    unitId = unitId,
    sensorId = sensorId,
    name = name,
    type = type,
    description = description,
    metrics = metrics,
    sensorFlags = sensorFlags,
    parameter = parameter,
    configuration = configuration,
    value = value,
    creationTime = creationTime,
)

fun List<SensorData>.toSensors(): List<Sensor> = map { it.toSensor() }

/**
 * Keeps each parameter's name, value and at.
 */
fun List<ParameterData>.toDomainParameters(): List<Parameter> = map { Parameter(it.name, it.value, it.at) }

/**
 * Keeps only the resource id and drops its measure systems and access levels.
 */
fun List<ResourceData>.toResources(): List<Resource> = map { Resource(it.id) }

/**
 * Groups get no icon URL.
 */
fun GroupData.toGroup(): Group = Group(id = id, name = name, iconUrl = null, unitIds = unitIds)

fun List<GroupData>.toGroups(): List<Group> = map { it.toGroup() }

/** A unit as lists of units show it: id, name and icon; the track colours are not part of the unit data. */
fun List<UnitData>.toSimpleUnits(sessionKey: String): List<SimpleUnit> = map {
    SimpleUnit(id = it.id, name = it.name.orEmpty(), iconUrl = iconWithSid(it.iconUrl, sessionKey), trackSpeed = null)
}

/**
 * The domain unit of a stored or loaded unit, with the drivers bound to it. The icon turns by the
 * unit's course when its "img_rot" property is set; the last message time is the unit's last
 * update. The session's language, time format, compact mode and key are taken for the repository's
 * calls; the domain unit keeps none of them.
 */
fun UnitData.toAppUnit(
    sid: String, locale: String = "", timeFormat: Int = 0, isCompactActivity: Boolean = false,
    sessionKey: String = sid, drivers: List<Driver> = emptyList(),
): AppUnit = AppUnit(
    id = id,
    uid = uid,
    name = name.orEmpty(),
    hardware = hardware,
    firstPhoneNumber = firstPhoneNumber,
    secondPhoneNumber = secondPhoneNumber,
    iconUrl = iconWithSid(iconUrl, sid),
    changeIconCounter = changeIconCounter,
    userAccessLevel = userAccessLevel,
    measureSystem = measureSystem,
    userMeasureSystem = null,
    position = position?.toData(),
    mileageCounter = mileageCounter,
    engineHoursCounter = engineHoursCounter,
    gprsCounter = gprsCounter,
    sensor = sensors?.toSensors(),
    profileFields = profileFields?.map { ProfileField(it.id.toLong(), it.name, it.value) },
    parameters = parameters?.toDomainParameters(),
    customFields = customFields,
    adminFields = adminFields,
    isIconRotate = property?.get("img_rot")?.toIntOrNull(),
    connectionStatus = unitConnectionStatus,
    lastUpdate = messageTime,
    attachedDrivers = drivers,
    trackSpeed = "",
    videoTimeline = videoTimeline,
)

/**
 * No drivers are passed, so every unit in the list gets an empty attachedDrivers list.
 */
fun List<UnitData>.toAppUnits(
    sid: String, locale: String = "", timeFormat: Int = 0, isCompactActivity: Boolean = false, sessionKey: String = sid,
): List<AppUnit> = map { it.toAppUnit(sid, locale, timeFormat, isCompactActivity, sessionKey) }
