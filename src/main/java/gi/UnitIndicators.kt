package gi

import com.jalberix.bravaro.domain.entities.Position
import model.AttachedDriver
import java.util.TimeZone

/**
 * What the unit card's indicators are made from, read at [currentTime] (ms): the time of the
 * unit's last message (s), its last position (time in s), the state of its current trip, the
 * user's measure system (0 metric, 1 US, 2 imperial, 3 metric with US volumes), the unit's time
 * zone and its attached drivers.
 */
data class UnitIndicators(
    val currentTime: Long? = null,
    val lastMessageTime: Long? = null,
    val position: Position? = null,
    val trip: TripIndicators? = null,
    val userMeasureSystem: Int? = null,
    val timeZone: TimeZone? = null,
    val attachedDrivers: List<AttachedDriver>? = null,
)

/**
 * The unit's current trip: its state (1 and 2 are the motion states), when that state began (ms),
 * whether the engine runs, the trip's mileage as "value unit" (e.g. "12.5 km") with the sensor it
 * comes from, and the fuel level of each fuel sensor.
 */
data class TripIndicators(
    val state: Int? = null,
    val stateStartTime: Long? = null,
    val engineState: Boolean? = null,
    val mileage: String? = null,
    val mileageSource: String? = null,
    val fuelLevels: Map<String, Double>? = null,
)

/** A sensor shown on the unit card, with its value as the server formats it. */
data class Sensor(val value: String)
