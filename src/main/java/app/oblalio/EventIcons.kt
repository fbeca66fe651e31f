package app.oblalio

import android.content.Context
import android.graphics.Bitmap
import app.trackmap.EventType
import app.unitevent.cards.getEventIconRes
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

    /**
     * The card's icon choice (getEventIconRes); an unknown type or trigger throws. A notification's
     * position (the located notification's map) has no card: it gets the common notification icon.
     */
    private fun iconRes(event: UnitEvent): Int =
        if (EventType.fromCode(event.type) == EventType.NOTIFICATION) R.drawable.ic_notification_type_common
        else getEventIconRes(event)
}
