/*
 * Carries the user's track selection: an optional unit, an optional time window and the chosen
 * event markers. It has value equality over all four fields.
 */
package app.trackevents

class TrackSettingsUiModel(
    val unit: UnitUiModel?,
    val fromInMs: Long?,
    val toInMs: Long?,
    val trackEventMarkers: Set<TrackEventMarker>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackSettingsUiModel) return false

        if (unit != other.unit) return false
        if (fromInMs != other.fromInMs) return false
        if (toInMs != other.toInMs) return false
        // Compared as a Set, so the order in which markers were chosen does not affect equality.
        if (trackEventMarkers != other.trackEventMarkers) return false

        return true
    }

    override fun hashCode(): Int {
        // A null unit hashes to 0 through Kotlin's nullable hashCode, matching how the null time
        // bounds are handled below.
        var result = unit.hashCode()
        result = 31 * result + (fromInMs?.hashCode() ?: 0)
        result = 31 * result + (toInMs?.hashCode() ?: 0)
        result = 31 * result + trackEventMarkers.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackSettingsUiModel(unit=$unit, fromInMs=$fromInMs, toInMs=$toInMs, trackEventMarkers=$trackEventMarkers)"
    }
}
