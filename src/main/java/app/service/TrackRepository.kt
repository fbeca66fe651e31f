/*
 * Loads and queries unit tracks: summary info, track points at a time, track length, track events,
 * and a position for given coordinates and Int offsets. loadTracks takes a time range and flags
 * for events, stops and trips, and returns an Int. clearTracks takes no arguments. The readers
 * mostly return nullable lists with nullable items, so callers must check both levels.
 */
package app.service

import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.domain.entities.reports.ReportsSettings
import com.jalberix.bravaro.domain.entities.tracks.TracksInfo
import app.tracks.TrackPoint

interface TrackRepository {
    /**
     * Nullable result; every argument is a Long.
     */
    fun getTracksInfo(unitId: Long, maxPoints: Long, startTime: Long): TracksInfo?

    fun getTrackPoints(
        unit: AppUnit,
        time: Long,
        includeTraffic: Boolean = false
    ): List<TrackPoint?>?

    fun getTrackLength(unitId: Long): Long

    /**
     * Takes two Doubles and two Ints and may return null.
     */
    fun getPositionByCoordinates(latitude: Double, longitude: Double, x: Int, y: Int): Position?

    fun loadTracks(
        unit: AppUnit,
        startTime: Long,
        endTime: Long,
        settings: ReportsSettings?,
        reverse: Boolean,
        includeEvents: Boolean,
        includeStops: Boolean,
        includeTrips: Boolean,
        forceReload: Boolean = false,
    ): Int

    /**
     * Has no parameters; both the list and its items are nullable.
     */
    fun getTrackEvents(): List<UnitEvent?>?

    fun clearTracks()

}
