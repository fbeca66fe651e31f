/*
 * Maps each track event trigger string to the icon and background drawables used to draw its
 * marker on a track. Callers turn a trigger string into a type with findByTriggerType and then
 * read iconRes and backgroundRes. Only SPEED, ALARM_SOS, CONNECTION_LOSS and FUEL_DRAIN use the
 * alarm background; every other entry uses the normal one.
 */
package app.trackevents

import androidx.annotation.DrawableRes
import online.iotplatform.iotsolution.R

enum class TrackEventType(val triggerType: String, @DrawableRes val iconRes: Int, @DrawableRes val backgroundRes: Int) {
    SPEED("speed", R.drawable.ic_track_marker_spiding, R.drawable.ic_track_background_event_alarm_32),
    ALARM_SOS("alarm", R.drawable.ic_track_marker_alarm_sos, R.drawable.ic_track_background_event_alarm_32),
    PARAMETER_IN_MESSAGE("msg_param", R.drawable.ic_track_marker_parameter_in_message, R.drawable.ic_track_background_event_normal_32),
    CONNECTION_LOSS("outage", R.drawable.ic_track_marker_connection_loss, R.drawable.ic_track_background_event_alarm_32),
    SMS("sms", R.drawable.ic_track_marker_sms, R.drawable.ic_track_background_event_normal_32),
    ADDRESS("address", R.drawable.ic_track_marker_address, R.drawable.ic_track_background_event_normal_32),
    FUEL_FILLING("fuel_filling", R.drawable.ic_track_marker_fuel_filling, R.drawable.ic_track_background_event_normal_32),
    ROUTE_PROGRESS("route_control", R.drawable.ic_track_marker_route_progress, R.drawable.ic_track_background_event_normal_32),
    GEOFENCE("geozone", R.drawable.ic_track_marker_geofence, R.drawable.ic_track_background_event_normal_32),
    DIGITAL_INPUT("digital_input", R.drawable.ic_track_marker_digital_input, R.drawable.ic_track_background_event_normal_32),
    SENSOR_VALUE("sensor_value", R.drawable.ic_track_marker_sensor_value, R.drawable.ic_track_background_event_normal_32),
    /**
     * Shares the trigger "speed" with SPEED. Lookup returns the first match in declaration order,
     * so findByTriggerType("speed") yields SPEED and never this entry.
     */
    OFF_TIME("speed", R.drawable.ic_track_marker_off_time, R.drawable.ic_track_background_event_normal_32),
    INTERPOSITION_OF_UNITS("interposition", R.drawable.ic_track_marker_interposition_of_units, R.drawable.ic_track_background_event_normal_32),
    EXCESS_OF_MESSAGES("msgs_counter", R.drawable.ic_track_marker_excess_of_messages, R.drawable.ic_track_background_event_normal_32),
    FUEL_DRAIN("fuel_theft", R.drawable.ic_track_marker_fuel_drains, R.drawable.ic_track_background_event_alarm_32),
    DRIVER("driver", R.drawable.ic_track_marker_driver, R.drawable.ic_track_background_event_normal_32),
    PASSENGER_ACTIVITY("tag", R.drawable.ic_track_marker_passenger_activity, R.drawable.ic_track_background_event_normal_32),
    MAINTENANCE("service_intervals", R.drawable.ic_track_marker_maintenance, R.drawable.ic_track_background_event_normal_32);


    companion object TrackEventTypeLookup {
        /**
         * Scans entries linearly for an exact, case-sensitive match and returns null for an
         * unknown trigger string, so callers must handle the missing case.
         */
        fun findByTriggerType(triggerType: String): TrackEventType? {
            return entries.find { it.triggerType == triggerType }
        }
    }
}
