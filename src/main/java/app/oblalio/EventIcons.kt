package app.oblalio

import android.content.Context
import android.graphics.Bitmap
import app.unitevent.cards.getEventIconRes
import com.jalberix.bravaro.domain.entities.UnitEvent
import utils.ViewUtils

/**
 * Icons of unit events as the map engines draw them: one marker icon per event type, and for a
 * registered event one per trigger (the same choice as the event cards make).
 */
object EventIcons {

    fun getIcon(context: Context, event: UnitEvent): Bitmap =
        ViewUtils.drawableToBitmap(context, iconRes(event))

    /** The card's icon choice (getEventIconRes); an unknown type or trigger throws. */
    private fun iconRes(event: UnitEvent): Int = getEventIconRes(event)
}
