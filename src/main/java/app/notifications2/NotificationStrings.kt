/*
 * Maps a NotificationType to localized display strings from the app resources: a name for many
 * types and a default text for only a few. Both functions call getString on the given Context. For
 * any type they don't list, they throw IllegalArgumentException with the type's type value in the
 * message. Callers must pass only supported types or catch the exception.
 */
package app.notifications2

import android.content.Context
import com.jalberix.bravaro.domain.entities.NotificationType
import online.iotplatform.iotsolution.R

fun getNotificationName(context: Context, type: NotificationType): String = with(context) {
    when (type) {
        NotificationType.SOS -> getString(R.string.notification_alarm_name)
        NotificationType.GEOFENCES -> getString(R.string.notification_geofences_name)
        // SPEED and SPEED_GIS share one name string, so the shown name cannot tell them apart.
        NotificationType.SPEED,
        NotificationType.SPEED_GIS -> getString(R.string.notification_speed_name)
        NotificationType.PARAMETER_IN_MESSAGE -> getString(R.string.notification_param_in_msg_name)
        NotificationType.DIGITAL_INPUT -> getString(R.string.notification_digital_input)
        NotificationType.SENSOR_VALUE -> getString(R.string.notification_sensor_value)
        NotificationType.OUTAGE -> getString(R.string.notification_outage)
        NotificationType.IDLE -> getString(R.string.notification_idle)
        NotificationType.SMS -> getString(R.string.notification_sms)
        NotificationType.INTERPOSITION -> getString(R.string.notification_interposition)
        NotificationType.ADDRESS -> getString(R.string.notification_address)
        NotificationType.MESSAGES_COUNTER -> getString(R.string.notification_messages_counter)
        NotificationType.FUEL_FILLING -> getString(R.string.notification_fuel_filling)
        NotificationType.FUEL_THEFT -> getString(R.string.notification_fuel_theft)
        NotificationType.ROUTE_CONTROL -> getString(R.string.notification_route_control)
        NotificationType.DRIVER -> getString(R.string.notification_driver)
        NotificationType.TRAILER -> getString(R.string.notification_trailer)
        NotificationType.TAG -> getString(R.string.notification_tag)
        NotificationType.TAG_ALARM -> getString(R.string.notification_tag_alarm)
        NotificationType.SERVICE_INTERVALS -> getString(R.string.notification_service_intervals)
        // IDLING and DOWNTIME share notification_idle_1, a different resource from the one IDLE
        // uses.
        NotificationType.IDLING,
        NotificationType.DOWNTIME -> getString(R.string.notification_idle_1)
        else -> throw IllegalArgumentException("Type ${type.type} not supported")
    }
}

/**
 * Text exists only for SOS, GEOFENCES, SPEED, SPEED_GIS and PARAMETER_IN_MESSAGE. Every other type
 * reaches the else branch and throws, including types that getNotificationName accepts, such as
 * DIGITAL_INPUT.
 */
fun getNotificationText(context: Context, currentType: NotificationType): String = with(context) {
    when (currentType) {
        NotificationType.SOS -> getString(R.string.notification_alarm_text)
        NotificationType.GEOFENCES -> getString(R.string.notification_geofences_text)
        NotificationType.SPEED,
        NotificationType.SPEED_GIS -> getString(R.string.notification_speed_text)
        NotificationType.PARAMETER_IN_MESSAGE -> getString(R.string.notification_param_in_msg_text)
        else -> throw IllegalArgumentException("Type ${currentType.type} not supported")
    }
}
