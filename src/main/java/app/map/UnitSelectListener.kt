package app.map

import app.trackmap.UnitMarker

/**
 * Gets the unit marker that became selected.
 */
interface UnitSelectListener {
    fun onUnitSelect(marker: UnitMarker)
}
