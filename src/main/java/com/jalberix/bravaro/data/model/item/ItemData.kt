/*
 * Subclasses declare availableFields and read typed values back from the fields map. put writes a
 * field only when it is declared, so nothing outside the declared set enters the map through put.
 * notNullFields builds a new filtered map on every read.
 */
package com.jalberix.bravaro.data.model.item

/**
 * An item (unit, group, resource...) read from the server as a map of the fields its reply
 * carried; each kind lists in availableFields the fields it can hold.
 */
abstract class ItemData {

    enum class Field {
        ID,
        UID,
        NAME,
        HARDWARE,
        FIRST_PHONE,
        SECOND_PHONE,
        ICON_URL,
        CHANGE_ICON_COUNTER,
        USER_ACCESS_LEVEL,
        MEASURE_SYSTEM,
        ENGINE_HOURS_COUNTER,
        MILEAGE_COUNTER,
        GPRS_COUNTER,
        PROPERTY,
        UNIT_CONNECTION_STATUS,
        NOTIFICATIONS,
        REPORTS_TEMPLATES,
        GEOFENCES,
        GEOFENCES_GROUPS,
        DRIVERS
    }

    abstract val availableFields: Set<Field>

    /** The fields read so far; a field the reply did not carry is absent. */
    protected val fields: MutableMap<Field, Any?> = mutableMapOf()

    /** The fields that hold a value, e.g. to write only those to the local store. */
    val notNullFields: Map<Field, Any?>
        get() = fields.filterValues { it != null }

    /** Stores a field this kind of item can hold; any other field is ignored. */
    fun put(field: Field, value: Any?) {
        // On a kind whose set lacks DRIVERS, put(DRIVERS, x) leaves the map unchanged. Putting
        // null on a declared field keeps the key with a null value, which notNullFields then
        // leaves out.
        if (field in availableFields) fields[field] = value
    }
}
