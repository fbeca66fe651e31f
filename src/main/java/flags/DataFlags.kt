/*
 * Combines item data flag bits into the sets the monitoring list needs and builds the JSON spec
 * that adds them to or removes them from lists of unit and group ids. buildSpec calls entry once
 * per list and entry returns null for a null or empty list, so the array holds zero to four
 * objects. Worked values: combinedFlags is 0x1 or 0x10 or 0x8 or 0x400 = 0x419, and allFlags adds
 * 0x1000, 0x2000 and 0x200 to give 0x3619.
 */
package flags

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The data flags the monitoring list keeps on its units and groups (core/update_data_flags), and
 * the spec that adds them to or removes them from items.
 */
object DataFlags {

    /** Mode of a spec entry: 1 adds the flags to what the session has, 2 removes them. */
    private const val MODE_ADD = 0x1
    private const val MODE_REMOVE = 0x2

    /**
     * Bits ORed together with the ItemFlags values into a single Long mask.
     */
    private const val LAST_MESSAGE = 0x400L
    private const val SENSORS = 0x1000L
    private const val COUNTERS = 0x2000L
    private const val COMMANDS = 0x200L

    /** Everything a monitored unit shows: base data, icon, properties, last message, sensors, counters, commands. */
    fun allFlags(): Long = combinedFlags() or SENSORS or COUNTERS or COMMANDS

    /** What a unit row needs: base data, icon, custom properties and the last message. */
    fun combinedFlags(): Long =
        ItemFlags.BASE.value or ItemFlags.IMAGE.value or ItemFlags.CUSTOM_PROPERTIES.value or LAST_MESSAGE

    /**
     * One spec entry per non-empty list: the units to add and to remove get allFlags, the groups
     * to add and to remove get the base flags (name and unit ids). Null or empty lists add nothing.
     */
    fun buildSpec(
        addUnits: List<Long>?,
        removeUnits: List<Long>?,
        addGroups: List<Long>?,
        removeGroups: List<Long>?
    ): JsonArray {
        val spec = JsonArray()
        // Units go first, then groups, with each add entry before its remove entry.
        entry(addUnits, allFlags(), MODE_ADD)?.let { spec.add(it) }
        entry(removeUnits, allFlags(), MODE_REMOVE)?.let { spec.add(it) }
        entry(addGroups, ItemFlags.BASE.value, MODE_ADD)?.let { spec.add(it) }
        entry(removeGroups, ItemFlags.BASE.value, MODE_REMOVE)?.let { spec.add(it) }
        return spec
    }

    private fun entry(ids: List<Long>?, flags: Long, mode: Int): JsonObject? {
        // Returning null is what lets buildSpec drop the list; after this check ids is known to be
        // non-null.
        if (ids.isNullOrEmpty()) return null
        return JsonObject().apply {
            addProperty("type", "col")
            // Every entry is an object with type "col", the ids as a JSON array, the flag mask and
            // the mode.
            add("data", JsonArray().apply { ids.forEach { add(it) } })
            addProperty("flags", flags)
            addProperty("mode", mode)
        }
    }
}
