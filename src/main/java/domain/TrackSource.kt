/*
 * Supplies a unit's route points for one time interval within a session, through a single method.
 */
package domain

import com.jalberix.bravaro.data.model.item.Point

/**
 * Where a unit's route for an interval comes from: its points in time order, for the session sid
 * (times in seconds).
 */
interface TrackSource {
    fun getPoints(itemId: Long, sid: String, timeFrom: Long, timeTo: Long): List<Point>
}
