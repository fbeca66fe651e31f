/*
 * Holds one event record as a plain Kotlin data class with no logic of its own: point and
 * coordinate fields, text and numeric values, durations, a list of Position entries, fuel and
 * sensor figures, and display flags. Instances can nest through childEvents, which holds further
 * UnitEvent objects.
 */
package com.jalberix.bravaro.domain.entities

/**
 * As a data class, equals, hashCode, copy and toString cover every constructor property, including
 * display flags such as isExpanded and isSelected, so two events that differ only in those flags
 * compare unequal. Properties declared var can be changed in place, while val ones change only
 * through copy; every parameter has a default, so a no-argument constructor call works.
 */
data class UnitEvent(
    var id: Long? = null,
    var from: Point? = null,
    var to: Point? = null,
    var name: String? = null,
    var value: String? = null,
    var formattedValue: String? = null,
    var customValue: String? = null,
    val avgSpeedWithMetrics: String? = null,
    val distanceWithMetrics: String? = null,
    val maxSpeedWithMetrics: String? = null,
    val distance: Int? = null,
    var type: Int = 0,
    var diffTime: Long = 0L,
    val tripTime: Long = 0L,
    val parkingTime: Long = 0L,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var track: List<Position> = emptyList(),
    var currentDay: Long? = 0L,
    var serverTime: ServerTime? = null,
    var timeDiff: Long = 0L,
    val latDiff: Double? = null,
    val lonDiff: Double? = null,
    val limit: Int? = null,
    val speedingValueWithMetrics: String? = null,
    val speedingValue: Int? = null,
    val startedThisDay: Boolean? = null,
    val finishedThisDay: Boolean? = null,
    var childEvents: List<UnitEvent>? = null,
    val limitWithMetrics: String? = null,
    var isExpanded: Boolean = false,
    var isVisible: Boolean = true,
    var hasChildren: Boolean = false,
    var initialValue: Double? = null,
    var finalValue: Double? = null,
    val filled: Double? = null,
    var totalConsumption: Double? = null,
    var userMeasure: Int? = null,
    var consumptionPerDistance: Double? = null,
    var isSelected: Boolean = false,
    var ignitionDuration: Long? = null,
    var sensorName: String? = null,
    var sensorId: Long? = null,
    var noTripsFurther: Boolean = false,
    var firstAfterNothing: Boolean = false,
    var ignitionStartedBeforeLastParking: Boolean = false,
    var ignitionTotals: List<Triple<Long, String, Long>>? = null,
    var text: String? = null,
    var triggerType: String? = null,
    var offsetFromNow: Int? = null,
    var absoluteFuelConsumptionByDay: Double? = null,
    var averageFuelConsumptionByDay: Double? = null,
    var areTextParams: Boolean = false,
    var sensorIntervalDescriptions: List<Sensor.IntervalDescription> = emptyList(),
    var isCurrentTrip: Boolean = false,
    var address: String = ""
)
