package model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/** A profile field of a unit (e.g. vehicle type) with its value. */
@Parcelize
data class ProfileField2(val id: Long?, val name: String?, val value: String?) : Parcelable, Serializable

/** A raw message parameter of a unit, with the time it was last received (seconds). */
@Parcelize
data class ParameterItem(val name: String?, val value: String?, val time: Long?) : Parcelable, Serializable

/** A resolved address of a unit; color marks a geofence address. */
@Parcelize
data class AddressModel(val address: String?, val color: Int?) : Parcelable, Serializable

/** A driver attached to a unit. */
@Parcelize
data class AttachedDriver(
    val id: Long,
    val name: String,
    val phone: String?,
    val boundUnitId: Long?,
    val resourceId: Long?,
) : Parcelable, Serializable

/** One recorded stretch of a camera's timeline (seconds). */
@Parcelize
data class VideoTimelineSegment(val startTime: Long, val endTime: Long) : Parcelable, Serializable

/** The recorded stretches of a unit's cameras between startTime and endTime, as of updateTime. */
@Parcelize
data class VideoTimelineModel(
    val updateTime: Long,
    val startTime: Long,
    val endTime: Long,
    val timelineSegment: List<VideoTimelineSegment>,
) : Parcelable, Serializable
