/*
 * Each typed property reads its entry from the inherited map with a cast and writes through put,
 * so a field never set reads as null. id is the only field written straight into the map, and it
 * has no setter. Position, sensors, parameters and the other plain properties live outside the
 * map, so notNullFields never includes them.
 */
package com.jalberix.bravaro.data.model.item

import com.jalberix.bravaro.data.model.ParameterData
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.remote.commands.Command
import com.jalberix.bravaro.remote.model.ProfileField
import com.jalberix.bravaro.remote.model.VideoParams

/**
 * A unit as the app keeps it. The fields of the units table live in the inherited fields map
 * (only those the server reply carried are set, so an update writes just those); the rest
 * (position, sensors, parameters, commands, fields of the unit card, video settings, time of the
 * last message) are plain properties, null when the reply did not carry them.
 */
class UnitData(id: Long) : ItemData() {

    /**
     * Fields outside this set, such as NOTIFICATIONS, GEOFENCES or DRIVERS, are dropped by put.
     */
    override val availableFields: Set<Field> = setOf(
        Field.ID,
        Field.UID,
        Field.NAME,
        Field.HARDWARE,
        Field.FIRST_PHONE,
        Field.SECOND_PHONE,
        Field.ICON_URL,
        Field.CHANGE_ICON_COUNTER,
        Field.USER_ACCESS_LEVEL,
        Field.MEASURE_SYSTEM,
        Field.ENGINE_HOURS_COUNTER,
        Field.MILEAGE_COUNTER,
        Field.GPRS_COUNTER,
        Field.PROPERTY,
        Field.UNIT_CONNECTION_STATUS
    )

    /**
     * Written before any property is read, so the id getter's non-null cast always finds a Long.
     */
    init {
        fields[Field.ID] = id
    }

    val id: Long
        get() = fields[Field.ID] as Long

    var uid: String?
        get() = fields[Field.UID] as String?
        set(value) = put(Field.UID, value)

    var name: String?
        get() = fields[Field.NAME] as String?
        set(value) = put(Field.NAME, value)

    var hardware: Long?
        get() = fields[Field.HARDWARE] as Long?
        set(value) = put(Field.HARDWARE, value)

    var firstPhoneNumber: String?
        get() = fields[Field.FIRST_PHONE] as String?
        set(value) = put(Field.FIRST_PHONE, value)

    var secondPhoneNumber: String?
        get() = fields[Field.SECOND_PHONE] as String?
        set(value) = put(Field.SECOND_PHONE, value)

    var iconUrl: String?
        get() = fields[Field.ICON_URL] as String?
        set(value) = put(Field.ICON_URL, value)

    /**
     * Since put is public, the getters trust the stored type. Keep Int under CHANGE_ICON_COUNTER,
     * MEASURE_SYSTEM and UNIT_CONNECTION_STATUS, and Long under the other numeric fields. A Long
     * stored here would make this getter throw ClassCastException.
     */
    var changeIconCounter: Int?
        get() = fields[Field.CHANGE_ICON_COUNTER] as Int?
        set(value) = put(Field.CHANGE_ICON_COUNTER, value)

    var userAccessLevel: Long?
        get() = fields[Field.USER_ACCESS_LEVEL] as Long?
        set(value) = put(Field.USER_ACCESS_LEVEL, value)

    var measureSystem: Int?
        get() = fields[Field.MEASURE_SYSTEM] as Int?
        set(value) = put(Field.MEASURE_SYSTEM, value)

    var engineHoursCounter: Long?
        get() = fields[Field.ENGINE_HOURS_COUNTER] as Long?
        set(value) = put(Field.ENGINE_HOURS_COUNTER, value)

    var mileageCounter: Long?
        get() = fields[Field.MILEAGE_COUNTER] as Long?
        set(value) = put(Field.MILEAGE_COUNTER, value)

    var gprsCounter: Long?
        get() = fields[Field.GPRS_COUNTER] as Long?
        set(value) = put(Field.GPRS_COUNTER, value)

    /**
     * The cast is unchecked: the map's keys and values are not inspected, so a wrong element type
     * shows up only when an entry is used.
     */
    var property: Map<String, String>?
        @Suppress("UNCHECKED_CAST")
        get() = fields[Field.PROPERTY] as Map<String, String>?
        set(value) = put(Field.PROPERTY, value)

    var unitConnectionStatus: Int?
        get() = fields[Field.UNIT_CONNECTION_STATUS] as Int?
        set(value) = put(Field.UNIT_CONNECTION_STATUS, value)

    /**
     * Not kept in the fields map: these are set directly and never appear in notNullFields.
     */
    var position: PositionData? = null
    var sensors: List<SensorData>? = null
    var parameters: List<ParameterData>? = null
    var commands: List<Command>? = null
    var customFields: Map<Long, Pair<String, String>>? = null
    var adminFields: Map<Long, Pair<String, String>>? = null
    var profileFields: List<ProfileField>? = null
    var videoParams: VideoParams? = null

    /** The recorded video timeline the unit sent last (event poll), for the video hub's Playback tab. */
    var videoTimeline: com.jalberix.bravaro.domain.entities.VideoTimelineDomain? = null

    /** Time of the unit's last message, in seconds. */
    var messageTime: Long? = null
}
