package app.mapper2

import com.jalberix.bravaro.data.model.item.Point
import com.jalberix.bravaro.domain.entities.SensorState
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.UnitState

/**
 * The domain state of a unit's stored state, stamped with the session's server time and carrying
 * the sensor states given; a fuel level the server sent as text that is no number becomes null.
 */
fun com.jalberix.bravaro.data.model.item.UnitState.toUnitState(serverTime: ServerTime?, sensorResults: List<SensorState>?): UnitState =
    UnitState(
        from = from?.toStatePoint(),
        to = to?.toStatePoint(),
        state = state,
        ignition = ignition,
        maxSpeed = maxSpeed,
        currSpeed = currSpeed,
        avgSpeed = avgSpeed,
        avgSpeedWithMetrics = avgSpeedWithMetrics,
        distance = distance,
        distanceWithMetrics = distanceWithMetrics,
        fuelLevel = fuelLevel?.toDoubleOrNull(),
        odometer = odometer,
        course = course,
        altitude = altitude,
        serverTime = serverTime,
        sensorStates = sensorResults,
    )

/** The server's point time ("t") is in seconds; the domain point's is in milliseconds. */
private fun Point.toStatePoint() = com.jalberix.bravaro.domain.entities.Point(
    timeMs = (timeMs ?: 0L) * 1000,
    latitude = y ?: 0.0,
    longitude = x ?: 0.0,
)
