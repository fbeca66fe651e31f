/*
 * Lists the trigger kinds, each paired with a lowercase string code. The companion object builds a
 * lookup map once, so a code can be turned back into its constant.
 */
package com.jalberix.bravaro.data.model

enum class TriggerType(val value: String) {
    AVL_TRIGGER_DRIVER("driver"),
    AVL_TRIGGER_TRAILER("trailer"),
    AVL_TRIGGER_GEOZONE("geozone"),
    AVL_TRIGGER_SPEED("speed"),
    AVL_TRIGGER_SPEED_GIS("speeding_gis"),
    AVL_TRIGGER_ALARM("alarm"),
    AVL_TRIGGER_DIGITAL_INPUT("digital_input"),
    AVL_TRIGGER_MSG_PARAM("msg_param"),
    AVL_TRIGGER_SENSOR_VALUE("sensor_value"),
    AVL_TRIGGER_OUTAGE("outage"),
    AVL_TRIGGER_ROUTE_CONTROL("route_control"),
    AVL_TRIGGER_SMS("sms"),
    AVL_TRIGGER_INTERPOSITION("interposition"),
    AVL_TRIGGER_MESSAGES_COUNTER("msgs_counter"),
    AVL_TRIGGER_ADDRESS("address"),
    AVL_TRIGGER_FUEL_FILLING("fuel_filling"),
    AVL_TRIGGER_FUEL_THEFT("fuel_theft"),
    AVL_TRIGGER_TAG("tag"),
    AVL_TRIGGER_TAG_ALARM("tag_alarm"),
    AVL_TRIGGER_SERVICE_INTERVALS("service_intervals"),
    AVL_TRIGGER_IDLING("idling"),
    AVL_TRIGGER_DOWNTIME("downtime");

    companion object {
        /**
         * The map is keyed by each constant's code, and the lookup is case-sensitive. fromString
         * returns null for any unlisted code: "speeding" gives null, while "speeding_gis" gives
         * AVL_TRIGGER_SPEED_GIS.
         */
        private val map = values().associateBy(TriggerType::value)
        fun fromString(type: String): TriggerType? = map[type]
    }
}
