/*
 * Pairs a speed value with a color kept both as a hex string and as a numeric value. The two forms
 * are stored independently, so equality and hashing compare all three fields.
 */
package app.trackevents

class TrackSpeedColorMapping(
    val speed: Int,
    val colorInHex: String,
    val colorInLong: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackSpeedColorMapping) return false

        if (speed != other.speed) return false
        if (colorInHex != other.colorInHex) return false
        if (colorInLong != other.colorInLong) return false

        return true
    }

    override fun hashCode(): Int {
        var result = speed
        result = 31 * result + colorInHex.hashCode()
        result = 31 * result + colorInLong.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackSpeedColorMapping(" +
                "speed=$speed, " +
                "colorInHex=$colorInHex, " +
                "colorInLong=$colorInLong)"
    }
}
