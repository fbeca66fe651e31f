package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One recorded file of a unit camera as the video screens show it: its address on the video server,
 * the event time (seconds), the event type, the camera channel, the tag duration, the file name
 * the player shows and the time (seconds) the file starts at. app.mapper builds it from VideoFilesDomain.
 */
@Parcelize
data class VideoFileModel(
    val url: String,
    val eventTime: Long,
    val type: String,
    val channel: Int,
    val duration: Long,
    val playerName: String?,
    val startTime: Long,
) : Parcelable {

    /** The file's path on the video server (its url); the last segment is the file name. */
    val path: String
        get() = url
}
