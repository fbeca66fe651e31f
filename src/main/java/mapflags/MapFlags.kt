/*
 * Each option owns one bit, so any set of options is the OR of its bits. The default is 16 | 2 | 4
 * = 22, and turning UNIT_NAME off gives 22 and not 4 = 18.
 */
package mapflags

/**
 * The map display options as bits of one number (the map settings keep them together): traffic,
 * unit icons, unit names, driver names, grouping of units, geofences and unit traces.
 */
enum class MapFlag(val bit: Int) {
    TRAFFIC(1),
    UNIT_ICON(1 shl 1),
    UNIT_NAME(1 shl 2),
    DRIVER_NAME(1 shl 3),
    GROUP_UNITS(1 shl 4),
    GEO_FENCES(1 shl 5),
    UNIT_TRACE(1 shl 6),
}

/** The options a user starts with, as the stored settings default them: grouping, icons and names on. */
fun defaultMapFlags(): Int = MapFlag.GROUP_UNITS.bit or MapFlag.UNIT_ICON.bit or MapFlag.UNIT_NAME.bit

/** The flags with one option switched on or off. */
fun setMapFlag(flags: Int, flag: MapFlag, enabled: Boolean): Int =
    if (enabled) flags or flag.bit else flags and flag.bit.inv()
