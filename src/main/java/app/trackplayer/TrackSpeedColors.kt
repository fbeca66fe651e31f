package app.trackplayer

import app.trackevents.TrackSpeedColorMapping

/**
 * Returned when no mappings exist or the speed falls below the first mapping's speed.
 */
private const val DEFAULT_TRACK_SPEED_COLOR = "4087FE"

// Each mapping covers speeds from its own speed up to the next mapping's speed minus one; the last one is open-ended.
fun colorForSpeed(mappings: List<TrackSpeedColorMapping>?, speed: Int): String {
    // Mappings are expected in ascending speed order; with speeds 0, 40, 90, a speed of 50 falls
    // in 40..89.
    if (mappings.isNullOrEmpty()) return DEFAULT_TRACK_SPEED_COLOR

    mappings.forEachIndexed { index, mapping ->
        val range = if (index < mappings.lastIndex) {
            mapping.speed..(mappings[index + 1].speed - 1)
        } else {
            mapping.speed..Int.MAX_VALUE
        }

        if (speed in range) return mapping.colorInHex
    }

    return DEFAULT_TRACK_SPEED_COLOR
}
