/*
 * A Parcelable pair of a server timestamp and its SimpleTimeZone, generated by @Parcelize.
 */
package com.jalberix.bravaro.presentation.reports

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.SimpleTimeZone

@Parcelize
data class ServerTimeModel(
    val time: Long,
    val timeZone: SimpleTimeZone
) : Parcelable {

}
