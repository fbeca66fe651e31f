package model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * A sensor of a unit: its server fields, whether it shows in the unit popup, its list position and
 * its last value.
 */
@Parcelize
data class SensorModel(
    val unitId: Long,
    val id: Long,
    val name: String?,
    val type: String?,
    val description: String?,
    val metrics: String?,
    val flags: Int?,
    val parameter: String?,
    val appearInPopup: Boolean?,
    val position: Int?,
    val value: String?,
) : Parcelable, Serializable
