/*
 * Maps the server's detector results onto the app's single Event type: trips, speedings,
 * ignitions, fuel level changes, fuel summaries and registered events. The Event type constant is
 * chosen from the data. Each function copies only the fields it needs and leaves the rest at
 * Event's defaults; the two map-taking functions also stamp each event with the sensor id it is
 * keyed under. A fuel change of value -10 at level 30 becomes a theft from 40 to 30, and +15 at
 * level 40 becomes a filling from 25 to 40. A zero change counts as a filling.
 */
package converters

import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.item.Point
import com.jalberix.bravaro.remote.model.FuelSensorSummary
import com.jalberix.bravaro.remote.model.Ignition
import com.jalberix.bravaro.remote.model.Lls
import com.jalberix.bravaro.remote.model.Speeding
import com.jalberix.bravaro.remote.model.Trip
import com.jalberix.bravaro.remote.parser.history.RegisteredEvent

/**
 * Turns the detector intervals of the server's replies into history events.
 */
object EventConverter {

    /**
     * A trip found by the fixed speed selector (trips{s>limit}): every such trip went over the
     * limit, so it becomes a speeding.
     */
    fun tripEvent(trip: Trip): Event = Event(
        type = Event.STATE_SPEEDING,
        from = trip.from,
        to = trip.to,
        maxSpeed = trip.maxSpeed,
        avgSpeed = trip.avgSpeed,
        distance = trip.distance,
        duration = trip.duration
    )

    /** A trips detector interval: a trip while moving (state 1), else a parking. */
    fun mixedTripEvent(trip: Trip): Event = Event(
        type = if (trip.state == 1) Event.STATE_TRIP else Event.STATE_PARKING,
        from = trip.from,
        to = trip.to,
        maxSpeed = trip.maxSpeed,
        avgSpeed = trip.avgSpeed,
        distance = trip.distance,
        duration = trip.duration
    )

    /**
     * Each trip keeps its own state, so the list mixes trips and parkings in the server's order.
     */
    fun summaryTripEvents(trips: List<Trip>): List<Event> = trips.map { mixedTripEvent(it) }

    /**
     * Unlike tripEvent, this keeps the speed limit the server reports with the speeding.
     */
    fun speedingEvent(speeding: Speeding): Event = Event(
        type = Event.STATE_SPEEDING,
        from = speeding.from,
        to = speeding.to,
        maxSpeed = speeding.maxSpeed,
        avgSpeed = speeding.avgSpeed,
        distance = speeding.distance,
        duration = speeding.duration,
        limit = speeding.limit
    )

    /**
     * The duration is copied twice, into duration and into ignitionDuration.
     */
    fun ignitionEvent(ignition: Ignition): Event = Event(
        type = Event.STATE_IGNITION,
        from = ignition.from,
        to = ignition.to,
        duration = ignition.duration,
        ignitionDuration = ignition.duration,
        // The history row shows an ignition at timeDiff (seconds): the moment it went on.
        timeDiff = ignition.from?.timeMs,
        sensorId = ignition.sensorId
    )

    /**
     * Fuel level changes per sensor: a rise is a filling (STATE_LLS), a drop a theft.
     */
    fun llsEvents(llsBySensor: Map<Long, List<Lls>>): List<Event> =
        llsBySensor.flatMap { (sensorId, list) ->
            list.map { lls ->
                Event(
                    type = if (lls.value < 0) Event.STATE_THEFT else Event.STATE_LLS,
                    from = lls.from,
                    to = lls.to,
                    formattedValue = if (lls.value < 0) lls.format?.theft else lls.format?.value,
                    customValue = lls.format?.custom_value,
                    initialValue = lls.level - lls.value,
                    finalValue = lls.level,
                    filled = lls.filled,
                    timeDiff = lls.timeDiff,
                    latDiff = lls.latDiff,
                    lonDiff = lls.lonDiff,
                    sensorId = sensorId
                )
            }
        }

    /** One fuel consumption event per sensor summary. */
    fun summaryLlsEvents(summaryBySensor: Map<Long, FuelSensorSummary>): List<Event> =
        summaryBySensor.map { (sensorId, summary) ->
            Event(
                type = Event.STATE_FUEL_CONSUMPTION,
                sensorId = sensorId,
                fuelConsumption = summary.consumed,
                fuelInitialValue = summary.levelStart,
                fuelFinalValue = summary.levelEnd,
                filled = summary.filled
            )
        }

    /** A registered event happens at one moment, so it starts and ends at the same point. */
    fun registeredEvent(event: RegisteredEvent): Event {
        // Top-level coordinates win: y is the latitude and x the longitude. position fills in only
        // the one that is missing, and with neither present that coordinate is null.
        val point = Point(
            event.time,
            event.y ?: event.position?.latitude,
            event.x ?: event.position?.longitude
        )
        // One Point object serves as both from and to.
        return Event(
            type = Event.STATE_REGISTERED_EVENT,
            from = point,
            to = point,
            text = event.text
        )
    }
}
