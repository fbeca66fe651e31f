package timeline

/**
 * An interval of the server's day tiles: tf = time from, tt = time to (seconds).
 */
data class TimeRange(val tf: Long, val tt: Long)
