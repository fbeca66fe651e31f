/*
 * Builds one day's rows from server data. The day's bounds in seconds come from the server's clock
 * and time zone. Trips, history events and registered events are merged, then filtered and grouped
 * by groupDay and mapped to UnitEvents. A total row leads the list when there are trips. Times
 * stay in seconds until inMs turns them into ms, so every comparison before it uses seconds and
 * every one after it uses ms.
 */
package app.history2

import app.history.HistoryRepository
import app.mapper2.toUnitEventFull
import app.model.SessionSettings
import app.service.UnitEventRepository
import app.service.UserPreferences
import app.trackmap.EventType
import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.item.Point
import com.jalberix.bravaro.domain.entities.UnitEvent
import java.util.Calendar
import java.util.Locale

/**
 * The unit history tab's events (read by GetHistory): one day of a unit, in the server's time
 * zone. Its trips and parkings, its LLS, ignition and speeding events and its registered events
 * come from the server (HistoryRepository); a speeding made during a trip is listed under that
 * trip, and a summary of the day's trips leads the list.
 */
class UnitHistoryRepository(
    private val history: HistoryRepository,
    private val session: SessionSettings,
    private val preferences: UserPreferences,
) : UnitEventRepository {

    /**
     * [start] is the day: 0 today, -1 yesterday, and so on. [end], [pageSize] and [limit] are the
     * unit's speeding settings as UnitHistoryPresenter passes them: the mode (1 the server's
     * detector, 0 a fixed limit), the limit and the shortest speeding counted, in seconds.
     */
    override fun getOblaLio(
        unitId: Long,
        start: Int,
        end: Int?,
        pageSize: Int?,
        limit: Int?,
        descending: Boolean
    ): List<UnitEvent?> {
        // Server time, not the device clock, fixes both the day and its time zone.
        val now = preferences.getServerTime()
        // Midnight of today in the server's zone, moved by start days and turned into seconds. For
        // example, start = -1 gives yesterday's midnight.
        val dayFrom = Calendar.getInstance(now.timeZone).run {
            timeInMillis = now.timeInMs
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_MONTH, start)
            timeInMillis / 1000
        }
        // The last second of the day, so the range dayFrom..dayTo is inclusive.
        val dayTo = dayFrom + 86399
        val measure = session.displayMode
        val sid = session.sessionKey
        // A fixed limit of 0 (or none) finds nothing, so no speedings are asked for then.
        val policy = if (end == 0 && (pageSize ?: 0) <= 0) -1 else end ?: -1
        // The registered events' window is narrowed by 30 hours at each end, giving the day.
        val data = history.getHistoryData(
            unitId, dayFrom - 30 * 3600, dayFrom, dayTo, dayTo + 30 * 3600, measure, null, policy,
            pageSize?.toDouble(), null, null, sid, true
        )
        // limit becomes the shortest speeding kept, and 0 keeps every speeding.
        val day = groupDay(
            history.getTripsByInterval(unitId, dayFrom, dayTo, measure, sid) + data.eventsList.orEmpty() +
                data.eventsListResult.orEmpty() + data.registeredEvents.orEmpty(),
            dayFrom, dayTo, limit ?: 0, measure
        )
        // pageSize, the speed limit, is passed on to the mapping.
        val events = day.map { it.toUnitEventFull(measure, pageSize) }
        val trips = events.filter { it.type == EventType.TRIP.code }
        // The total runs from the first trip's start to the last trip's end, as the events are
        // sorted by start time.
        val rows = if (trips.isEmpty()) events else listOf(
            UnitEvent(
                type = EventType.TOTAL.code,
                from = trips.first().from,
                to = trips.last().to,
                distanceWithMetrics = metric(
                    day.filter { it.type == Event.STATE_TRIP }.sumOf { it.distance ?: 0.0 }, measure, "km", "mi"
                ),
                tripTime = trips.sumOf { it.diffTime } * 1000,
                // A parking that lasts into the next day (or began the day before) counts within this one.
                parkingTime = events.filter { it.type == EventType.PARKING.code }
                    .sumOf { minOf(it.to?.timeMs ?: 0, (dayTo + 1) * 1000) - maxOf(it.from!!.timeMs, dayFrom * 1000) },
                userMeasure = measure
            )
        ) + events
        // Every row, the total included, carries the day offset, the day's start in ms and the
        // server time.
        rows.forEach {
            it.offsetFromNow = start
            it.currentDay = dayFrom * 1000
            it.serverTime = now
        }
        return rows
    }

    companion object {
        /**
         * The server's events (times in seconds) of the day [dayFrom]..[dayTo] as the history lists
         * them, by time and with times in ms (a parking begun the day before leads it, as the
         * adapter shows a parking not started this day): speedings shorter than [minSpeeding]
         * seconds and registered events without a trigger are dropped, and a speeding made during
         * a trip becomes that trip's child instead of a row.
         */
        private fun groupDay(events: List<Event>, dayFrom: Long, dayTo: Long, minSpeeding: Int, measure: Int): List<Event> {
            // Keeps events that start within the day, plus parkings begun earlier that are still
            // running at dayFrom. For example, a parking from 22:00 the day before to 02:00 is
            // kept.
            val day = events
                .filter { (it.from?.timeMs ?: -1) in dayFrom..dayTo ||
                    it.type == Event.STATE_PARKING && (it.from?.timeMs ?: 0) < dayFrom && (it.to?.timeMs ?: 0) >= dayFrom }
                .filter { it.type != Event.STATE_SPEEDING || (it.duration ?: 0) >= minSpeeding }
                // As on the track: a registered event is shown by its trigger, so one without is not.
                .filter { it.type != Event.STATE_REGISTERED_EVENT || !it.triggerType.isNullOrEmpty() }
                .sortedBy { it.from?.timeMs }
                .map { it.inMs(dayFrom, dayTo, measure) }
            // These are the copies made by inMs, so covers compares ms with ms.
            val trips = day.filter { it.type == Event.STATE_TRIP }
            // A speeding is taken when its start falls inside any trip. One that starts exactly
            // where one trip ends and the next begins lies in both.
            val inTrip = day.filter { speeding ->
                speeding.type == Event.STATE_SPEEDING && trips.any { it.covers(speeding) }
            }.toSet()
            // childEvents is set on the copies, so the events passed in are not changed.
            trips.forEach { trip -> trip.childEvents = inTrip.filter { trip.covers(it) } }
            // The grouped speedings leave the top level and appear only as children.
            return day - inTrip
        }

        /**
         * Both ends are inclusive. An event with no start gets -1 and is never covered, and a trip
         * with no end covers nothing.
         */
        private fun Event.covers(other: Event): Boolean =
            (other.from?.timeMs ?: -1) in (from?.timeMs ?: 0)..(to?.timeMs ?: 0)

        /**
         * Inside copy, from and to still mean the original times in seconds, so startedThisDay and
         * finishedThisDay compare seconds with seconds.
         */
        private fun Event.inMs(dayFrom: Long, dayTo: Long, measure: Int): Event = copy(
            from = from?.let { Point(it.timeMs?.times(1000), it.y, it.x) },
            to = to?.let { Point(it.timeMs?.times(1000), it.y, it.x) },
            startedThisDay = (from?.timeMs ?: 0) >= dayFrom,
            finishedThisDay = (to?.timeMs ?: 0) <= dayTo,
            distanceWithMetrics = distanceWithMetrics ?: distance?.let { metric(it, measure, "km", "mi") },
            maxSpeedWithMetrics = maxSpeedWithMetrics ?: maxSpeed?.let { "$it ${if (isMetric(measure)) "km/h" else "mph"}" },
        )

        /**
         * Display modes 0 and 3 get km and km/h, and all others get mi and mph.
         */
        private fun isMetric(measure: Int) = measure == 0 || measure == 3

        /** A distance as the server words it, e.g. "12.35 km" (miles outside the metric systems). */
        private fun metric(value: Double, measure: Int, km: String, mi: String) =
            String.format(Locale.US, "%.2f %s", value, if (isMetric(measure)) km else mi)
    }
}
