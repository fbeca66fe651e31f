/*
 * Parcelize writes the constructor properties to a Parcel, so every property, including the nested
 * interval list, must be a type a Parcel can carry.
 */
package model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * One sensor reading of a unit's last state, with the value intervals that describe it.
 */
@Parcelize
data class SensorItem(
    val id: Long,
    val type: String,
    val title: String,
    val value: String,
    val isTxtDescriptor: Boolean,
    val intervalDescriptions: List<IntervalDescriptionModel>,
    val isNotify: Boolean,
) : Parcelable, Serializable {
    /**
     * Held inside SensorItem, so it is Parcelable and Serializable too; color may be null.
     */
    @Parcelize
    data class IntervalDescriptionModel(
        val intervalEnd: String,
        val color: Int?,
        val descriptionText: String,
    ) : Parcelable, Serializable
}
