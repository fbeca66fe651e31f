/*
 * Maps server trigger strings to constants by exact match, scanning the entries in declaration
 * order; fromString("geozone") returns GEOFENCES.
 */
package com.jalberix.bravaro.domain.entities

/**
 * Notification trigger kinds; type is the server's trigger string ("trg" of a notification).
 */
enum class NotificationType(val type: String) {
    /**
     * The constant name and the trigger string differ, so storing name instead of type gives a
     * value that fromString cannot read back.
     */
    SOS("alarm"),
    GEOFENCES("geozone"),
    SPEED("speed"),
    SPEED_GIS("speeding_gis"),
    PARAMETER_IN_MESSAGE("msg_param"),
    DIGITAL_INPUT("digital_input"),
    SENSOR_VALUE("sensor_value"),
    OUTAGE("outage"),
    IDLE("idle"),
    SMS("sms"),
    INTERPOSITION("interposition"),
    ADDRESS("address"),
    MESSAGES_COUNTER("msgs_counter"),
    FUEL_FILLING("fuel_filling"),
    FUEL_THEFT("fuel_theft"),
    ROUTE_CONTROL("route_control"),
    DRIVER("driver"),
    TRAILER("trailer"),
    TAG("tag"),
    TAG_ALARM("tag_alarm"),
    SERVICE_INTERVALS("service_intervals"),
    IDLING("idling"),
    DOWNTIME("downtime");

    /**
     * Matching is case-sensitive, so "Speed" gives null. IDLE and IDLING are separate triggers.
     */
    companion object {
        /** The type whose trigger string is exactly [type]; null for an unknown or null string. */
        fun fromString(type: String?): NotificationType? = entries.firstOrNull { it.type == type }
    }
}
