package app.oblalio

import android.content.Context
import android.graphics.Bitmap
import app.trackmap.EventType
import com.jalberix.bravaro.data.model.TriggerType
import com.jalberix.bravaro.domain.entities.UnitEvent
import online.iotplatform.iotsolution.R
import utils.ViewUtils

/**
 * Icons of unit events as the map engines draw them: one marker icon per event type, and for a
 * registered event one per trigger (the same choice as the event cards make).
 */
object EventIcons {

    fun getIcon(context: Context, event: UnitEvent): Bitmap =
        ViewUtils.drawableToBitmap(context, iconRes(event))

    private fun iconRes(event: UnitEvent): Int = when (EventType.fromCode(event.type)) {
        EventType.PARKING -> R.drawable.ic_track_map_event_parking
        EventType.FUELING -> R.drawable.ic_track_map_event_fuel_filling
        EventType.SPEEDING -> R.drawable.ic_track_map_event_speedings
        EventType.THEFT -> R.drawable.ic_track_map_event_fuel_drain
        EventType.REGISTERED_EVENT -> when (TriggerType.fromString(event.triggerType ?: "")) {
            TriggerType.AVL_TRIGGER_DRIVER -> R.drawable.ic_track_map_reg_event_driver
            TriggerType.AVL_TRIGGER_TRAILER -> R.drawable.ic_track_map_reg_event_trailer
            TriggerType.AVL_TRIGGER_GEOZONE -> R.drawable.ic_track_map_reg_event_geofence
            TriggerType.AVL_TRIGGER_SPEED -> R.drawable.ic_track_map_reg_event_speed
            TriggerType.AVL_TRIGGER_ALARM -> R.drawable.ic_track_map_reg_event_sos
            TriggerType.AVL_TRIGGER_DIGITAL_INPUT -> R.drawable.ic_track_map_reg_event_digital_input
            TriggerType.AVL_TRIGGER_MSG_PARAM -> R.drawable.ic_track_map_reg_event_msg_param
            TriggerType.AVL_TRIGGER_SENSOR_VALUE -> R.drawable.ic_track_map_reg_event_sensor_value
            TriggerType.AVL_TRIGGER_OUTAGE -> R.drawable.ic_track_map_reg_event_outage
            TriggerType.AVL_TRIGGER_ROUTE_CONTROL -> R.drawable.ic_track_map_reg_event_rote
            TriggerType.AVL_TRIGGER_SMS -> R.drawable.ic_track_map_reg_event_sms
            TriggerType.AVL_TRIGGER_INTERPOSITION -> R.drawable.ic_track_map_reg_event_interposition
            TriggerType.AVL_TRIGGER_MESSAGES_COUNTER -> R.drawable.ic_track_map_reg_event_messages_counter
            TriggerType.AVL_TRIGGER_ADDRESS -> R.drawable.ic_track_map_reg_event_address
            TriggerType.AVL_TRIGGER_FUEL_FILLING -> R.drawable.ic_track_map_reg_event_fuel_filling
            TriggerType.AVL_TRIGGER_FUEL_THEFT -> R.drawable.ic_track_map_reg_event_fuel_drain
            TriggerType.AVL_TRIGGER_TAG -> R.drawable.ic_track_map_reg_event_passanger_activity
            TriggerType.AVL_TRIGGER_TAG_ALARM -> R.drawable.ic_track_map_reg_event_passanger_sos
            TriggerType.AVL_TRIGGER_SERVICE_INTERVALS -> R.drawable.ic_track_map_reg_event_maintaince
            TriggerType.AVL_TRIGGER_IDLING -> R.drawable.ic_track_map_reg_event_idling
            TriggerType.AVL_TRIGGER_SPEED_GIS -> R.drawable.ic_track_map_reg_event_speed
            TriggerType.AVL_TRIGGER_DOWNTIME -> R.drawable.ic_track_map_reg_event_idling
            null -> throw Exception("Unknown event type")
        }
        else -> throw Exception("Unknown event type")
    }
}
