/*
 * Gives each track event kind a marker drawable, a background drawable and a pair of theme colour
 * values, and maps Event state codes to those kinds. FUEL_DRAINS and SPEEDING use the alarm
 * background and alarm colours. FUEL_FILLING uses the normal background with fuel colours. The
 * remaining kinds use normal styling throughout. Callers get a kind from fromState and read its
 * resources directly.
 */
package app.trackevents

import androidx.annotation.DrawableRes
import com.jalberix.bravaro.data.model.Event
import online.iotplatform.iotsolution.R
import theme.alarmPrimaryColor
import theme.alarmSecondaryColor
import theme.fuelPrimaryColor
import theme.fuelSecondaryColor
import theme.normalPrimaryColor
import theme.normalSecondaryColor

/**
 * The colour values come from theme functions passed as constructor arguments, so they are read
 * once, when the enum class is first initialized, and later theme changes do not affect them.
 */
enum class TrackEventMarker(
    @DrawableRes val markerRes: Int,
    @DrawableRes val backgroundRes: Int,
    val primaryValue: Long,
    val secondaryValue: Long
) {
    FUEL_DRAINS(
        markerRes = R.drawable.ic_track_marker_fuel_drains,
        backgroundRes = R.drawable.ic_track_background_event_alarm_32,
        primaryValue = alarmPrimaryColor(),
        secondaryValue = alarmSecondaryColor()
    ),
    FUEL_FILLING(
        markerRes = R.drawable.ic_track_marker_fuel_filling,
        backgroundRes = R.drawable.ic_track_background_event_normal_32,
        primaryValue = fuelPrimaryColor(),
        secondaryValue = fuelSecondaryColor()
    ),
    REGISTERED_EVENTS(
        markerRes = R.drawable.ic_track_marker_registered_events,
        backgroundRes = R.drawable.ic_track_background_event_normal_32,
        primaryValue = normalPrimaryColor(),
        secondaryValue = normalSecondaryColor()
    ),
    SPEEDING(
        markerRes = R.drawable.ic_track_marker_spiding,
        backgroundRes = R.drawable.ic_track_background_event_alarm_32,
        primaryValue = alarmPrimaryColor(),
        secondaryValue = alarmSecondaryColor()
    ),
    PARKING(
        markerRes = R.drawable.ic_track_marker_parking,
        backgroundRes = R.drawable.ic_track_background_event_normal_32,
        primaryValue = normalPrimaryColor(),
        secondaryValue = normalSecondaryColor()
    ),
    IMAGES(
        markerRes = R.drawable.ic_track_marker_images,
        backgroundRes = R.drawable.ic_track_background_event_normal_32,
        primaryValue = normalPrimaryColor(),
        secondaryValue = normalSecondaryColor()
    ),
    VIDEO(
        markerRes = R.drawable.ic_track_marker_video,
        backgroundRes = R.drawable.ic_track_background_event_normal_32,
        primaryValue = normalPrimaryColor(),
        secondaryValue = normalSecondaryColor()
    );

    companion object {
        /**
         * Only five state codes map to a kind. IMAGES and VIDEO are never returned here, and any
         * other code gives null, which callers must handle.
         */
        fun fromState(state: Int): TrackEventMarker? {
            return when (state) {
                Event.STATE_THEFT -> FUEL_DRAINS
                Event.STATE_LLS -> FUEL_FILLING
                Event.STATE_REGISTERED_EVENT -> REGISTERED_EVENTS
                Event.STATE_SPEEDING -> SPEEDING
                Event.STATE_PARKING -> PARKING
                else -> null
            }
        }
    }
}
