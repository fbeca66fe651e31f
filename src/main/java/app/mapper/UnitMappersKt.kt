/*
 * Converts the domain unit entities and their parts (position, sensors, profile fields,
 * parameters, addresses, drivers, video settings and timeline, unit state) into the presentation
 * model types. The two unit mappers build a UnitModel by calling the per-part mappers below, and
 * any part that is null stays null. Sorting helpers order units, notification items and sensor
 * items by name, using a natural-order comparator.
 */
package app.mapper

import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Driver
import com.jalberix.bravaro.domain.entities.Parameter
import com.jalberix.bravaro.domain.entities.Point
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.ProfileField
import com.jalberix.bravaro.domain.entities.Sensor
import com.jalberix.bravaro.domain.entities.SimpleUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import model.AddressModel
import model.AttachedDriver
import model.NotificationTarget
import model.ParameterItem
import model.ProfileField2
import model.SensorItem
import model.SensorModel
import model.SensorsContainer
import model.SortableItem
import model.UnitLocation
import model.UnitModel
import model.VideoTimelineModel
import model.VideoTimelineSegment
import util.result.NaturalOrderComparator
import app.videosettings.CameraSetting
import app.videosettings.VideoSettingsPresentation
import app.visibility.UnitItem

/**
 * Builds a UnitModel with state always null. A null uid becomes an empty string, and null video
 * settings become an empty camera list. serverTime is split into milliseconds and time zone.
 */
fun AppUnit.toUnitModel(): UnitModel = UnitModel(
    id = id,
    uid = uid.orEmpty(),
    name = name,
    hardware = hardware,
    firstPhoneNumber = firstPhoneNumber,
    secondPhoneNumber = secondPhoneNumber,
    iconUrl = iconUrl,
    changeIconCounter = changeIconCounter,
    userAccessLevel = userAccessLevel,
    measureSystem = measureSystem,
    userMeasureSystem = userMeasureSystem,
    position = position?.toPositionModel(),
    state = null,
    sensors = sensor?.toSensorModels(),
    profileFields = profileFields?.toProfileFieldModels(),
    mileageCounter = mileageCounter,
    engineHoursCounter = engineHoursCounter,
    gprsCounter = gprsCounter,
    trailer = trailer,
    parameters = parameters?.toParameterModels(),
    customFields = customFields,
    adminFields = adminFields,
    isIconRotate = isIconRotate,
    address = address?.toAddressModels(),
    showDirection = showDirection,
    hasCommands = hasCommands,
    hasReportTemplates = hasReportTemplates,
    connectionStatus = connectionStatus,
    serverTime = serverTime?.timeInMs,
    serverTimeZone = serverTime?.timeZone,
    lastUpdate = lastUpdate,
    videoCommands = videoCommands,
    videoSettings = toVideoChannelList(videoSettings.orEmpty()),
    videoTimeline = videoTimeline?.toVideoTimelineModel(),
    attachedDrivers = attachedDrivers?.toDriverModels(),
    trackSpeed = trackSpeed,
)

/**
 * Sets the same fields as toUnitModel, plus state from the given UnitState. Because both mappers
 * list every field, a field added to one must be added to the other too.
 */
fun AppUnit.toUnitModelWithState(state: UnitState?): UnitModel = UnitModel(
    id = id,
    uid = uid.orEmpty(),
    name = name,
    hardware = hardware,
    firstPhoneNumber = firstPhoneNumber,
    secondPhoneNumber = secondPhoneNumber,
    iconUrl = iconUrl,
    changeIconCounter = changeIconCounter,
    userAccessLevel = userAccessLevel,
    measureSystem = measureSystem,
    userMeasureSystem = userMeasureSystem,
    position = position?.toPositionModel(),
    state = state?.toUnitStateModel(),
    sensors = sensor?.toSensorModels(),
    profileFields = profileFields?.toProfileFieldModels(),
    mileageCounter = mileageCounter,
    engineHoursCounter = engineHoursCounter,
    gprsCounter = gprsCounter,
    trailer = trailer,
    parameters = parameters?.toParameterModels(),
    customFields = customFields,
    adminFields = adminFields,
    isIconRotate = isIconRotate,
    address = address?.toAddressModels(),
    showDirection = showDirection,
    hasCommands = hasCommands,
    hasReportTemplates = hasReportTemplates,
    connectionStatus = connectionStatus,
    serverTime = serverTime?.timeInMs,
    serverTimeZone = serverTime?.timeZone,
    lastUpdate = lastUpdate,
    videoCommands = videoCommands,
    videoSettings = toVideoChannelList(videoSettings.orEmpty()),
    videoTimeline = videoTimeline?.toVideoTimelineModel(),
    attachedDrivers = attachedDrivers?.toDriverModels(),
    trackSpeed = trackSpeed,
)

/**
 * sortedWith is stable, so units with equal names keep their input order.
 */
fun List<UnitModel>.sortUnitModelsByName(): List<UnitModel> = sortedWith(compareUnitModelNames)

/**
 * Each unit is mapped without state before sorting, so every result has state null.
 */
fun List<AppUnit>.toSortedUnitModels(): List<UnitModel> = map { it.toUnitModel() }.sortedWith(compareUnitModelNames)

fun Collection<ProfileField>.toProfileFieldModels(): List<ProfileField2> = map { it.toProfileFieldModel() }.toList()

/**
 * Every item starts unselected, and the list is ordered by name in natural order.
 */
fun toSortedUnitItems(units: List<SimpleUnit>): List<UnitItem> = units.map { unit ->
    UnitItem(
        NotificationTarget(
            id = unit.id,
            name = unit.name,
            iconUrl = unit.iconUrl,
            isSelected = false,
        ),
    )
}.sortedWith(compareUnitItemNames)

fun List<SortableItem>.sortSensorItemsByLabel(): List<SortableItem> = sortedWith(compareSensorItemLabels)

/**
 * A new NaturalOrderComparator is created for each comparison, and names are compared as they are.
 */
private val compareUnitModelNames = Comparator<UnitModel> { left, right ->
    NaturalOrderComparator().compare(left.name, right.name)
}

private val compareUnitItemNames = Comparator<UnitItem> { left, right ->
    NaturalOrderComparator().compare(left.name, right.name)
}

private val compareSensorItemLabels = Comparator<SortableItem> { left, right ->
    NaturalOrderComparator().compare(left.name, right.name)
}

/**
 * Each triple holds an optional channel id, a camnums bitmask and a name. Cameras are added in
 * input order, and the flag passed to CameraSetting is true only when bit 0 of camnums is set.
 */
fun toVideoChannelList(videoSettings: List<Triple<Int?, Int, String>>): VideoSettingsPresentation {
    val presentation = VideoSettingsPresentation(ArrayList())
    var lastIntId = 0
    videoSettings.forEachIndexed { index, (idChannel, camnums, name) ->
        // Settings without a channel id fall back to their position in the list
        lastIntId = idChannel ?: index
        // Example: (null, 5, "A") at index 0 gives id 0 and flag true, since 5 is 0b101. (7, 4,
        // "B") gives id 7 and flag false, since 4 is 0b100.
        presentation.cameras.add(
            CameraSetting(lastIntId, name, camnums, (camnums and 0x01) != 0),
        )
    }
    return presentation
}

fun Driver.toDriverModel(): AttachedDriver = AttachedDriver(
    id = id,
    name = name,
    phone = phone,
    boundUnitId = boundUnitId,
    resourceId = resourceId,
)

fun Collection<Driver>.toDriverModels(): List<AttachedDriver> = map { it.toDriverModel() }

/**
 * Segments keep their order, and each one copies only its start and end times.
 */
fun VideoTimelineDomain.toVideoTimelineModel(): VideoTimelineModel = VideoTimelineModel(
    updateTime = updateTime,
    startTime = startTime,
    endTime = endTime,
    timelineSegment = timelineSegments.map { VideoTimelineSegment(it.startTime, it.endTime) },
)

/**
 * sensorId goes into id and sensorFlags into flags, and all other fields are copied under the same
 * names.
 */
fun Sensor.toSensorModel(): SensorModel = SensorModel(
    unitId = unitId,
    id = sensorId,
    name = name,
    type = type,
    description = description,
    metrics = metrics,
    flags = sensorFlags,
    parameter = parameter,
    appearInPopup = appearInPopup,
    position = position,
    value = value,
)

fun Collection<Sensor>.toSensorModels(): List<SensorModel> = map { it.toSensorModel() }

/**
 * Arguments are passed by position, so their order must match the UnitLocation constructor.
 */
fun Position.toPositionModel(): UnitLocation = UnitLocation(
    latitude,
    longitude,
    altitude,
    speed,
    course,
    satellitesCount,
    time,
    flag,
)

fun ProfileField.toProfileFieldModel(): ProfileField2 = ProfileField2(
    id = id,
    name = name,
    value = value,
)

/**
 * The address's name becomes the model's address text.
 */
fun Address.toAddressModel(): AddressModel = AddressModel(
    address = name,
    color = color,
)

fun List<Address>.toAddressModels(): List<AddressModel> = map { it.toAddressModel() }

fun Parameter.toParameterModel(): ParameterItem = ParameterItem(
    name,
    value,
    time,
)

fun Collection<Parameter>.toParameterModels(): List<ParameterItem> = map { it.toParameterModel() }

/**
 * latitude and longitude must not be null, or the !! throws a NullPointerException. Altitude,
 * speed, course, satellites, time and flag are all set to zero.
 */
fun Point.toLocationModel(): UnitLocation = UnitLocation(
    latitude!!,
    longitude!!,
    0.0,
    0,
    0,
    0,
    0L,
    0L,
)

/**
 * The from and to endpoints are each flattened to time, longitude and latitude, in that order. A
 * null endpoint gives nulls for all three. A null sensorStates stays null, and each sensor state
 * becomes a SensorItem whose interval value becomes intervalEnd.
 */
fun UnitState.toUnitStateModel(): SensorsContainer = SensorsContainer(
    from?.timeMs,
    from?.longitude,
    from?.latitude,
    to?.timeMs,
    to?.longitude,
    to?.latitude,
    state,
    ignition,
    fuelLevel,
    maxSpeed,
    currSpeed,
    avgSpeed,
    avgSpeedWithMetrics,
    distance,
    distanceWithMetrics,
    odometer,
    course,
    altitude,
    serverTime?.timeInMs,
    serverTime?.timeZone,
    sensorStates?.map { sensor ->
        SensorItem(
            id = sensor.sensorId,
            type = sensor.type,
            title = sensor.name,
            value = sensor.value,
            isTxtDescriptor = sensor.areTextParams,
            intervalDescriptions = sensor.intervalDescriptions.map { desc ->
                SensorItem.IntervalDescriptionModel(
                    intervalEnd = desc.value,
                    color = desc.color,
                    descriptionText = desc.text,
                )
            },
            isNotify = sensor.appearInPopup,
        )
    },
)
