/*
 * Gives every trigger type its display-name string through one exhaustive when expression, one
 * branch per type. The when has no else branch, so a new TriggerType value stops compilation until
 * it gets a branch here. It never falls back to a shared default label.
 */
package triggers

import androidx.annotation.StringRes
import com.jalberix.bravaro.data.model.TriggerType
import online.iotplatform.iotsolution.R

/** The name of a notification trigger as a registered event's title shows it. */
@StringRes
fun TriggerType.nameRes(): Int = when (this) {
    // This returns the resource id, not the text; the caller resolves it, so the label follows the
    // device locale.
    TriggerType.AVL_TRIGGER_DRIVER -> R.string.trigger_driver
    TriggerType.AVL_TRIGGER_TRAILER -> R.string.trigger_trailer
    TriggerType.AVL_TRIGGER_GEOZONE -> R.string.trigger_geozone
    TriggerType.AVL_TRIGGER_SPEED -> R.string.trigger_speed
    TriggerType.AVL_TRIGGER_SPEED_GIS -> R.string.trigger_speed_gis
    TriggerType.AVL_TRIGGER_ALARM -> R.string.trigger_alarm
    TriggerType.AVL_TRIGGER_DIGITAL_INPUT -> R.string.trigger_digital_input
    TriggerType.AVL_TRIGGER_MSG_PARAM -> R.string.trigger_msg_param
    TriggerType.AVL_TRIGGER_SENSOR_VALUE -> R.string.trigger_sensor_value
    TriggerType.AVL_TRIGGER_OUTAGE -> R.string.trigger_outage
    TriggerType.AVL_TRIGGER_ROUTE_CONTROL -> R.string.trigger_route_control
    TriggerType.AVL_TRIGGER_SMS -> R.string.trigger_sms
    TriggerType.AVL_TRIGGER_INTERPOSITION -> R.string.trigger_interposition
    TriggerType.AVL_TRIGGER_MESSAGES_COUNTER -> R.string.trigger_messages_counter
    TriggerType.AVL_TRIGGER_ADDRESS -> R.string.trigger_address
    TriggerType.AVL_TRIGGER_FUEL_FILLING -> R.string.trigger_fuel_filling
    TriggerType.AVL_TRIGGER_FUEL_THEFT -> R.string.trigger_fuel_theft
    TriggerType.AVL_TRIGGER_TAG -> R.string.trigger_tag
    TriggerType.AVL_TRIGGER_TAG_ALARM -> R.string.trigger_tag_alarm
    TriggerType.AVL_TRIGGER_SERVICE_INTERVALS -> R.string.trigger_service_intervals
    TriggerType.AVL_TRIGGER_IDLING -> R.string.trigger_idling
    TriggerType.AVL_TRIGGER_DOWNTIME -> R.string.trigger_downtime
}
