/*
 * Builds per-unit trails from a stream of positions. addPoint keeps each unit's last point and
 * pushes new segments onto its UnitTrace, getLine and getLines hand those traces out, and reload
 * refreshes the enabled flag from the user preferences and asks the owner to redraw. addPoint
 * records positions whether the flag is on or off.
 */
package app.traces

import android.content.Context
import app.map.TrackingView
import app.preferences.UserPreferencesStore
import app.trackmap.LatLng2
import com.bluelinelabs.conductor.Controller
import trace.UnitTrace

/**
 * Keeps the recent path of each unit the map shows, for the unit trace setting ("use_unit_trace"):
 * every new position of a unit adds a segment from its last position, newest first, at most
 * [MAX_SEGMENTS] of them (the map engines draw each following segment more transparent, down to
 * nothing at the sixteenth). The map controller that owns it reads the lines and draws them.
 */
class UnitTraceManager(private val owner: Controller) {

    private var enabled = false
    private val lastPoints = mutableMapOf<Long, LatLng2>()
    /**
     * Ordered by each unit's first movement, so getLines returns the traces in that order.
     */
    private val lines = linkedMapOf<Long, UnitTrace>()

    fun isEnabled(): Boolean = enabled

    fun getLine(unitId: Long): UnitTrace? = lines[unitId]

    fun getLines(): List<UnitTrace> = lines.values.toList()

    /**
     * A position equal to the unit's last one adds nothing; the first position of a unit only
     * starts its path.
     */
    fun addPoint(unitId: Long, latitude: Double, longitude: Double) {
        val point = LatLng2(latitude, longitude)
        val last = lastPoints[unitId]
        lastPoints[unitId] = point
        // For positions A, B, C: A only becomes the last point, B makes segment 0 [A, B], and C
        // makes segment 0 [B, C] and moves [A, B] to key 1.
        if (last == null || last == point) return
        val trace = lines.getOrPut(unitId) { UnitTrace(unitId) }
        val older = trace.segments.values.toList()
        trace.segments.clear()
        trace.segments[0] = listOf(last, point)
        // Keeping MAX_SEGMENTS - 1 older segments next to the new one caps a trace at 15 segments,
        // keys 0 to 14, so the oldest drops out.
        older.take(MAX_SEGMENTS - 1).forEachIndexed { index, segment ->
            trace.segments[index + 1] = segment
        }
    }

    /**
     * Reads the unit trace setting again and tells the owner, so that it redraws the lines.
     */
    fun reload() {
        // A controller that is not attached has no application context; the flag then keeps its
        // value and the owner is not told.
        val context = owner.applicationContext ?: return
        enabled = context.getSharedPreferences(UserPreferencesStore.FILE_NAME, Context.MODE_PRIVATE)
            .getBoolean("use_unit_trace", false)
        (owner as? TrackingView)?.onTracesUpdated()
    }

    companion object {
        const val MAX_SEGMENTS = 15
    }
}
