/*
 * Move target: time in milliseconds, timeline element index and dp offset.
 */
package app.trackplayer

data class TimeToMove (
    val timeInMs: Long,
    val timelineElementIndex: Int,
    val timeOffsetInDp: Int
)
