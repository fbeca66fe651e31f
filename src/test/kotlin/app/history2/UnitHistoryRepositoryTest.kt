/*
 * Checks how the history repository builds one day's rows from a HistoryRepository object and
 * settings proxies that answer with fixed data. The day starts at 20,000 × 86,400 = 1,728,000,000
 * s UTC, and the server clock reads 20:00 of it. Trips come from the interval query, while
 * speedings and registered events come from the history data. The rows must be a day total, then
 * trips, parkings and the speedings that lie outside any trip; a speeding inside a trip is
 * attached to that trip.
 */
package app.history2

import app.history.HistoryRepository
import app.model.SessionSettings
import app.service.UserPreferences
import app.trackmap.EventType
import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.HistoryData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.item.Point
import com.jalberix.bravaro.domain.entities.ServerTime
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.SimpleTimeZone

/** How the history tab lists a day: what the server gives for it, grouped as the rows show it. */
class UnitHistoryRepositoryTest {

    // Today began at `day` (seconds, UTC); the server's clock is at 20:00.
    private val day = 20_000L * 86400
    private fun at(t: Long) = Point(day + t, 56.95, 24.1)

    private val server = object : HistoryRepository {
        override fun getTripsByWideInterval(unitId: Long, timeFrom: Long, timeTo: Long, measureUnits: Int, sid: String) =
            emptyList<Event>()

        // The first trip ends a minute before the day starts, so only the second trip and the
        // parking belong to today.
        override fun getTripsByInterval(unitId: Long, timeFrom: Long, timeTo: Long, measureUnits: Int, sid: String) = listOf(
            Event(type = Event.STATE_TRIP, from = at(-3600), to = at(-60), distance = 3.0, duration = 3540, maxSpeed = 50),
            Event(type = Event.STATE_TRIP, from = at(3600), to = at(7200), distance = 10.0, duration = 3600, maxSpeed = 95),
            Event(type = Event.STATE_PARKING, from = at(7200), to = at(9000), duration = 1800),
        )

        override fun getHistoryData(
            unitId: Long, timeFrom: Long?, dayTimeFrom: Long?, dayTimeTo: Long?, timeTo: Long?, measureUnits: Int,
            speedDetectorExpression: String?, policy: Int, speedLimit: Double?, sensors: List<SensorData>?,
            fuelDetectorExpression: String?, sid: String, loadEvents: Boolean
        ) = HistoryData(
            eventsList = listOf(
                Event(type = Event.STATE_SPEEDING, from = at(4000), to = at(4100), duration = 100, maxSpeed = 95),
                Event(type = Event.STATE_SPEEDING, from = at(5000), to = at(5005), duration = 5, maxSpeed = 92),
                Event(type = Event.STATE_SPEEDING, from = at(8000), to = at(8060), duration = 60, maxSpeed = 91),
            ),
            registeredEvents = listOf(Event(type = Event.STATE_REGISTERED_EVENT, from = at(8500), to = at(8500), text = "Door opened"))
        )
    }

    /**
     * Every other method answers null, so the repository must not call one with a primitive
     * result: that would throw a NullPointerException from the proxy.
     */
    private val session = Proxy.newProxyInstance(SessionSettings::class.java.classLoader, arrayOf(SessionSettings::class.java)) { _, m, _ ->
        when (m.name) { "getDisplayMode" -> 0; "getSessionKey" -> "sid"; else -> null }
    } as SessionSettings

    private val preferences = Proxy.newProxyInstance(UserPreferences::class.java.classLoader, arrayOf(UserPreferences::class.java)) { _, m, _ ->
        if (m.name == "getServerTime") ServerTime(day + 20 * 3600, SimpleTimeZone(0, "UTC")) else null
    } as UserPreferences

    @Test
    fun aSpeedingDuringATripIsListedUnderItWhileShortSpeedingsAndEventsWithoutATriggerAreNot() {
        // Today, speedings of 10 s and longer.
        val rows = UnitHistoryRepository(server, session, preferences).getOblaLio(301, 0, 1, 90, 10, true).map { it!! }

        assertEquals(
            listOf(EventType.TOTAL, EventType.TRIP, EventType.PARKING, EventType.SPEEDING).map { it.code },
            rows.map { it.type }
        )
        val trip = rows[1]
        // Times are in ms: (1,728,000,000 + 4000) × 1000.
        assertEquals(listOf((day + 4000) * 1000), trip.childEvents!!.map { it.from!!.timeMs })
        // The speeding in the parking gets a row of its own, while the 5 s speeding and the
        // registered event appear in no row.
        assertEquals((day + 8000) * 1000, rows[3].from!!.timeMs)
        // The summary covers today's one trip and parking.
        assertEquals("10.00 km", rows[0].distanceWithMetrics)
        // 3600 s of trip and 1800 s of parking give 3,600,000 and 1,800,000 ms. The earlier trip's
        // 3540 s and 3 km are left out.
        assertEquals(3_600_000L, rows[0].tripTime)
        assertEquals(1_800_000L, rows[0].parkingTime)
        assertEquals(trip.from, rows[0].from)
    }
}
