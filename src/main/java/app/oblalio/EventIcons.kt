/*
 * Maps unit events, event kinds and triggers to drawable resources for map markers and history
 * rows. getIcon picks a resource through iconRes and turns it into a Bitmap with ViewUtils for the
 * map engines. The selected and unselected row icons come from two parallel when tables that share
 * the same start/stop fallback. triggerIcon builds a registered-event UnitEvent that carries only
 * the trigger, so getEventIconRes picks the same icon a card would show.
 */
package app.oblalio

import android.content.Context
import android.graphics.Bitmap
import app.trackmap.EventType
import com.jalberix.bravaro.data.model.TriggerType
import app.unitevent.cards.getEventIconRes
import com.jalberix.bravaro.domain.entities.UnitEvent
import online.iotplatform.iotsolution.R
import triggers.nameRes
import utils.ViewUtils

/**
 * Icons of unit events as the map engines draw them: one marker icon per event type, and for a
 * registered event one per trigger (the same choice as the event cards make).
 */
object EventIcons {

    /**
     * Any exception thrown by iconRes for an unknown type or trigger reaches the caller, and no
     * bitmap is made.
     */
    fun getIcon(context: Context, event: UnitEvent): Bitmap =
        ViewUtils.drawableToBitmap(context, iconRes(event))

    /**
     * The card's icon choice (getEventIconRes); an unknown type or trigger throws. A notification's
     * position (the located notification's map) has no card: it gets the common notification icon.
     */
    private fun iconRes(event: UnitEvent): Int =
        if (EventType.fromCode(event.type) == EventType.NOTIFICATION) R.drawable.ic_notification_type_common
        else getEventIconRes(event)

    /** A history row's icon while the row is selected: the track map's marker of its kind. */
    fun selectedIcon(type: EventType): Int = when (type) {
        // Kinds not listed here, NOTIFICATION among them, get the start/stop icon.
        EventType.PARKING -> R.drawable.ic_track_marker_parking
        EventType.FUELING -> R.drawable.ic_track_marker_fuel_filling
        EventType.THEFT -> R.drawable.ic_track_marker_fuel_drains
        EventType.SPEEDING -> R.drawable.ic_track_marker_spiding
        EventType.REGISTERED_EVENT -> R.drawable.ic_track_marker_registered_events
        else -> R.drawable.ic_track_start_stop
    }

    /** A history row's icon: the track legend's icon of its kind. */
    fun unselectedIcon(type: EventType): Int = when (type) {
        // Keep in step with selectedIcon. Each kind listed here has its marker there, and both
        // tables fall back to the start/stop icon.
        EventType.PARKING -> R.drawable.ic_track_parking
        EventType.FUELING -> R.drawable.ic_track_fuel_filling
        EventType.THEFT -> R.drawable.ic_track_fuel_drains
        EventType.SPEEDING -> R.drawable.ic_track_speeding
        EventType.REGISTERED_EVENT -> R.drawable.ic_track_registered_events
        else -> R.drawable.ic_track_start_stop
    }

    /** A registered event's icon by its trigger, as its card shows it; a selected row scales it up. */
    fun triggerIcon(trigger: TriggerType, selected: Boolean): Int =
        getEventIconRes(UnitEvent(type = EventType.REGISTERED_EVENT.code, triggerType = trigger.value))

    /**
     * nameRes gives the trigger's string resource, which is used as the row title.
     */
    fun triggerTitle(trigger: TriggerType): Int = trigger.nameRes()
}
