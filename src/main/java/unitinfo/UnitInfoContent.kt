/*
 * Maps each card field type to its text for one unit, taken from the unit model or from the
 * looked-up place pair.
 */
package unitinfo

import app.unitcard.fieldtype.FieldValueType
import model.UnitModel

/** One unit as its card shows it: the unit's own data and the text of each card field. */
class UnitInfoContent(val unit: UnitModel) {

    /**
     * The text of a card field (title, subtitle, bottom row); null when the unit has none. place is
     * the address and the geofences at the unit's position (UnitInfoViewModel.places).
     */
    fun text(type: FieldValueType, place: Pair<String?, String?>? = null): String? = when (type) {
        FieldValueType.UNIT_NAME -> unit.name
        // An empty driver list gives null, not an empty string.
        FieldValueType.DRIVER_NAMES -> unit.attachedDrivers?.takeIf { it.isNotEmpty() }?.joinToString { it.name }
        // The unit's own first address wins over the looked-up one.
        FieldValueType.ADDRESS -> unit.address?.firstOrNull()?.address ?: place?.first
        FieldValueType.GEO_FENCES -> place?.second
        FieldValueType.NONE -> null
    }
}
