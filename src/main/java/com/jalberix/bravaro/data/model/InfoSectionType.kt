/*
 * Maps each section to its lowercase type string. fromString checks the entries in declaration
 * order for an exact match, so "sensors" gives SENSORS, while "Sensors" or null gives null.
 */
package com.jalberix.bravaro.data.model

/** Sections of the unit info tab, by the type names the settings store and the server use. */
enum class InfoSectionType(val type: String) {
    COUNTERS("counters"),
    PROFILE("profile"),
    PARAMETERS("parameters"),
    TRAILERS("trailers"),
    DRIVERS("drivers"),
    ALTITUDE("altitude"),
    SENSORS("sensors"),
    SATELLITES("satellites"),
    HARDWARE("hardware"),
    CUSTOM_FIELDS("custom_fields");

    companion object {
        /** The section of a type name, or null for a name no section has. */
        @JvmStatic
        fun fromString(type: String?): InfoSectionType? = entries.firstOrNull { it.type == type }
    }
}
