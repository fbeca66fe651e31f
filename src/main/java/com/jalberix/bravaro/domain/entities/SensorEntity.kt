package com.jalberix.bravaro.domain.entities

/**
 * A sensor of a unit as the app shows it: its server fields (type, parameter, metrics, flags) and,
 * read from its configuration, whether it appears in the unit popup, its place in lists, and the
 * value intervals it describes (as text parameters or lower bounds).
 */
data class Sensor(
    val unitId: Long = 0L,
    val sensorId: Long = 0L,
    val name: String? = null,
    val type: String? = null,
    val description: String? = null,
    val metrics: String? = null,
    val sensorFlags: Int? = null,
    val parameter: String? = null,
    val configuration: String? = null,
    val value: String? = null,
    val creationTime: Long? = null,
    val appearInPopup: Boolean? = null,
    val position: Int? = null,
    val areTextParams: Boolean = false,
    val intervalDescriptions: List<IntervalDescription> = emptyList(),
    /** The fuel calculation flag of a fuel sensor; 0 means it is not counted for fuel events. */
    val calcFuel: Int? = null,
) {
    /**
     * One value interval of the sensor: the value it starts at (or the exact text value), the text
     * shown for it and its colour, if any.
     */
    data class IntervalDescription(
        val value: String,
        val text: String,
        val color: Int? = null,
    )
}
