/*
 * Holds one unit's data: identifiers, device settings, counters, position, sensors and profile
 * fields set at construction, plus additional data in mostly mutable fields that callers can fill
 * in later. Most fields are nullable, and the additional ones default to null or false, but
 * trackSpeed has no default and must always be supplied.
 */
package com.jalberix.bravaro.domain.entities

import util.result.NamedItem

/**
 * As a data class, equals, hashCode and copy use every constructor field, including the var ones.
 * Changing lastUpdate or address after the object is stored in a hash set or used as a map key
 * therefore changes its hash.
 */
data class AppUnit(
    val id: Long,
    val uid: String?,
    override val name: String,

    val hardware: Long?,
    val firstPhoneNumber: String?,
    val secondPhoneNumber: String?,
    val iconUrl: String?,
    val changeIconCounter: Int?,
    val userAccessLevel: Long?,
    val measureSystem: Int?,
    val userMeasureSystem: Int?,

    val position: Position?,
    val mileageCounter: Long?,
    val engineHoursCounter: Long?,
    val gprsCounter: Long?,
    val sensor: List<Sensor>?,
    val profileFields: List<ProfileField>?,
    // additional data
    var trailer: List<Pair<String, String>>? = null,
    var parameters: List<Parameter>? = null,
    var customFields: Map<Long, Pair<String, String>>? = null,
    var adminFields: Map<Long, Pair<String, String>>? = null,
    val isIconRotate: Int? = null,
    var address: List<Address>? = null,
    var showDirection: Boolean = false,
    var hasCommands: Boolean = false,
    var hasReportTemplates: Boolean = false,
    val serverTime: ServerTime? = null,
    val connectionStatus: Int? = null,
    var lastUpdate: Long? = null,
    var videoSettings: List<Triple<Int, Int, String>>? = null,
    var videoCommands: List<String>? = null,
    var videoTimeline: VideoTimelineDomain? = null,
    var attachedDrivers: List<Driver>? = null,
    var trackSpeed: String
) : NamedItem()
