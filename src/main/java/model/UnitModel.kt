/*
 * A data class whose position and state are var, so equals and hashCode change when either is
 * replaced. The getters below add no data; they only read those fields under the names various
 * screens use.
 */
package model

import android.os.Parcelable
import java.io.Serializable
import app.videosettings.VideoSettingsPresentation
import java.util.SimpleTimeZone
import kotlinx.parcelize.Parcelize

/**
 * A unit as the screens show it (lists, map, unit card, video, tracks): its identity and hardware,
 * last position and state, sensors, fields, counters, rights (access level, commands, report
 * templates), server time, video cameras and timeline, and attached drivers. app.mapper builds it
 * from the domain unit.
 */
@Parcelize
data class UnitModel(
    val id: Long,
    val uid: String,
    val name: String,
    val hardware: Long?,
    val firstPhoneNumber: String?,
    val secondPhoneNumber: String?,
    val iconUrl: String?,
    val changeIconCounter: Int?,
    val userAccessLevel: Long?,
    val measureSystem: Int?,
    val userMeasureSystem: Int?,
    var position: UnitLocation?,
    var state: SensorsContainer?,
    val sensors: List<SensorModel>?,
    val profileFields: List<ProfileField2>?,
    val mileageCounter: Long?,
    val engineHoursCounter: Long?,
    val gprsCounter: Long?,
    val trailer: List<Pair<String, String>>?,
    val parameters: List<ParameterItem>?,
    val customFields: Map<Long, Pair<String, String>>?,
    val adminFields: Map<Long, Pair<String, String>>?,
    val isIconRotate: Int?,
    val address: List<AddressModel>?,
    val showDirection: Boolean,
    val hasCommands: Boolean,
    val hasReportTemplates: Boolean,
    val connectionStatus: Int?,
    val serverTime: Long?,
    val serverTimeZone: SimpleTimeZone?,
    val lastUpdate: Long?,
    val videoCommands: List<String>?,
    val videoSettings: VideoSettingsPresentation,
    val videoTimeline: VideoTimelineModel?,
    val attachedDrivers: List<AttachedDriver>?,
    val trackSpeed: String,
) : Parcelable, Serializable {

    /** The unit's position under the name the map and video screens use. */
    var location: UnitLocation?
        get() = position
        set(value) {
            // Writing location is writing position, so coordinates and position show the new value
            // at once. A model already kept in a hash-based collection hashes differently
            // afterwards.
            position = value
        }

    /** The unit's position under the name the unit list's menu reads it. */
    val coordinates: UnitLocation?
        get() = position

    /** The unit's state under the name the unit list's card and menu read it. */
    val customName: SensorsContainer?
        get() = state

    /** Times of the unit are shown in its server's time zone. */
    val timeZone: SimpleTimeZone?
        get() = serverTimeZone

    /**
     * promoUnit passes all 36 constructor arguments by position, so adding, removing or reordering
     * a UnitModel property means editing this call. The non-null ones get empty values ("", false,
     * an empty VideoSettingsPresentation), and id -1 tells the row apart from real units. Two
     * promo units compare equal as data.
     */
    companion object {
        /** The row that stands for the promo card at the top of the unit list: no unit (id -1), no data. */
        fun promoUnit() = UnitModel(
            -1L, "", "", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, false, false, false, null, null, null, null, null,
            VideoSettingsPresentation(mutableListOf()), null, null, "",
        )
    }
}
