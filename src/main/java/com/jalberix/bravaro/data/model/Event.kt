/*
 * A mutable bag of nullable fields that the parsers fill per event kind, so which fields hold
 * values depends on type and the rest stay null. Nested events go in childEvents, and ignition
 * totals are kept as triples. Only noTripsFurther and firstAfterNothing have non-null defaults,
 * both false.
 */
package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.data.model.item.Point

/**
 * One history event of a unit (trip, parking, fuel filling or theft, speeding, ignition,
 * registered event), as the event parsers build it from the server's detector replies. type holds
 * one of the STATE_ codes (the codes of app.trackmap.EventType).
 */
data class Event(
    var type: Int? = null,
    var from: Point? = null,
    var to: Point? = null,
    var id: Long? = null,
    var name: String? = null,
    var value: String? = null,
    var formattedValue: String? = null,
    var customValue: String? = null,
    var avgSpeedWithMetrics: String? = null,
    var distanceWithMetrics: String? = null,
    var maxSpeedWithMetrics: String? = null,
    var maxSpeed: Int? = null,
    var avgSpeed: Int? = null,
    var distance: Double? = null,
    var duration: Long? = null,
    var track: String? = null,
    var timeDiff: Long? = null,
    var latDiff: Double? = null,
    var lonDiff: Double? = null,
    var limit: Int? = null,
    var limitWithMetrics: String? = null,
    var startedThisDay: Boolean? = null,
    var finishedThisDay: Boolean? = null,
    var childEvents: List<Event?>? = null,
    var initialValue: Double? = null,
    var finalValue: Double? = null,
    var filled: Double? = null,
    var fuelInitialValue: Double? = null,
    var fuelFinalValue: Double? = null,
    var fuelConsumption: Double? = null,
    var ignitionDuration: Long? = null,
    var sensorId: Long? = null,
    var sensorName: String? = null,
    var noTripsFurther: Boolean = false,
    var firstAfterNothing: Boolean = false,
    var ignitionTotals: List<Triple<Long, String, Long>>? = null,
    var text: String? = null,
    var triggerType: String? = null
) {
    /**
     * These are the type codes named here; 4 and 8 have no constant. As a data class with var
     * fields, equality and hash code follow the current values. An event changed after being put
     * in a hash-based collection is therefore not found under its new hash.
     */
    companion object {
        const val STATE_PARKING = 0
        const val STATE_TRIP = 1
        const val STATE_LLS = 2
        const val STATE_THEFT = 3
        const val STATE_SPEEDING = 5
        const val STATE_FUEL_CONSUMPTION = 6
        const val STATE_IGNITION = 7
        const val STATE_REGISTERED_EVENT = 9
    }
}
