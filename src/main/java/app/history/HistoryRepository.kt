/*
 * Server reads of a unit's history. UnitHistoryRepository passes times in seconds, a display mode
 * and the session id with each call.
 */
package app.history

import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.HistoryData
import com.jalberix.bravaro.data.model.SensorData

/** A unit's history on the server: its trips in an interval and the events of a day. */
interface HistoryRepository {
    fun getTripsByWideInterval(unitId: Long, timeFrom: Long, timeTo: Long, measureUnits: Int, sid: String): List<Event>

    /**
     * UnitHistoryRepository uses this one for a single day's trips.
     */
    fun getTripsByInterval(unitId: Long, timeFrom: Long, timeTo: Long, measureUnits: Int, sid: String): List<Event>

    /**
     * UnitHistoryRepository passes an outer window (timeFrom, timeTo) around the day window
     * (dayTimeFrom, dayTimeTo), and a policy of -1 when no speedings are wanted.
     */
    fun getHistoryData(
        unitId: Long,
        timeFrom: Long?,
        dayTimeFrom: Long?,
        dayTimeTo: Long?,
        timeTo: Long?,
        measureUnits: Int,
        speedDetectorExpression: String?,
        policy: Int,
        speedLimit: Double?,
        sensors: List<SensorData>?,
        fuelDetectorExpression: String?,
        sid: String,
        loadEvents: Boolean
    ): HistoryData
}
