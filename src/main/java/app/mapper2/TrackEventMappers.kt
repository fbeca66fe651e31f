package app.mapper2

import app.track4.PolylineDecoder
import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.item.Point
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.UnitEvent

/** The domain point of an event point; a missing time or coordinate becomes 0. */
fun Point.toDomainPoint(): com.jalberix.bravaro.domain.entities.Point =
    com.jalberix.bravaro.domain.entities.Point(
        timeMs = timeMs ?: 0L,
        latitude = y ?: 0.0,
        longitude = x ?: 0.0
    )

/**
 * The domain event of a track's event (trip, parking, LLS, theft, speeding, registered event), in
 * the user's measure system [displayMode]. [speedlimit] is the limit of a fixed-limit speeding,
 * used when the event carries none. The duration is the given one, else the span between its
 * points in seconds (0 when the points are missing or out of order).
 */
fun Event.toUnitEventFull(displayMode: Int, speedlimit: Int? = null): UnitEvent = UnitEvent(
    id = id,
    from = from?.toDomainPoint(),
    to = to?.toDomainPoint(),
    name = name,
    value = value,
    formattedValue = formattedValue,
    customValue = customValue,
    avgSpeedWithMetrics = avgSpeedWithMetrics,
    distanceWithMetrics = distanceWithMetrics,
    maxSpeedWithMetrics = maxSpeedWithMetrics,
    distance = distance?.toInt(),
    type = type ?: 0,
    diffTime = duration ?: (((to?.timeMs ?: 0L) - (from?.timeMs ?: 0L)) / 1000L).coerceAtLeast(0L),
    latitude = from?.y,
    longitude = from?.x,
    track = track?.takeIf { it.isNotEmpty() }
        ?.let { encoded -> PolylineDecoder.decode(encoded).map { Position(latitude = it.y ?: 0.0, longitude = it.x ?: 0.0) } }
        ?: emptyList(),
    timeDiff = timeDiff ?: 0L,
    latDiff = latDiff,
    lonDiff = lonDiff,
    limit = limit ?: speedlimit,
    startedThisDay = startedThisDay,
    finishedThisDay = finishedThisDay,
    childEvents = childEvents?.mapNotNull { it?.toUnitEventFull(displayMode, speedlimit) },
    limitWithMetrics = limitWithMetrics,
    initialValue = initialValue ?: fuelInitialValue,
    finalValue = finalValue ?: fuelFinalValue,
    filled = filled,
    totalConsumption = fuelConsumption,
    userMeasure = displayMode,
    ignitionDuration = ignitionDuration,
    sensorName = sensorName,
    sensorId = sensorId,
    noTripsFurther = noTripsFurther,
    firstAfterNothing = firstAfterNothing,
    ignitionTotals = ignitionTotals,
    text = text,
    triggerType = triggerType,
)
