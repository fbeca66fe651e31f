/*
 * Declares the calls for track data: track points and messages, sensor values, events, a position
 * lookup, an id found by name, and clearing a token. Every call takes a lic string.
 */
package app.track

import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.TracksData

interface TrackService {
    /**
     * The time bounds, loadCount and dx are nullable and may be left out, unlike flags and
     * flagsMask, which are always required.
     */
    fun fetchTracks(
        unitId: Long,
        timeFrom: Long?,
        timeTo: Long?,
        flags: Int,
        flagsMask: String,
        loadCount: Int?,
        dx: Double?,
        lic: String,
        csv: Boolean,
        scale: Boolean,
        time1: Boolean
    ): TracksData

    fun fetchSensorValues(
        unitId: Long,
        timeFrom: Long,
        timeTo: Long,
        sensorIdList: List<Long>,
        lic: String
    ): List<Map<Long, String>>

    fun findIdByName(itemId: Long, lic: String): Long

    fun fetchEvents(
        tzOffset: Long,
        time: Long,
        item: Long,
        msgCount: Int,
        lic: String
    ): List<Event>

    fun findPosition(
        y: Double,
        x: Double,
        dx: Int,
        return_list: Int,
        lic: String
    ): PositionData

    fun fetchTrackMessages(
        item: Long,
        count: Int,
        tzOffset: Long?,
        flags: Long?,
        lic: String
    ): List<TrackMessageData>

    fun clearToken(lic: String)
}
