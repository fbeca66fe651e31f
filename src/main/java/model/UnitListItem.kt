package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A unit as a list row shows it (the units of a map cluster): id, name and icon URL. */
@Parcelize
data class UnitListItem(
    val id: Long,
    val name: String,
    val iconUrl: String?,
) : Parcelable
