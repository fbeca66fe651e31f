package app.map

import app.trackmap.UnitMarker

/**
 * Gets the unit marker that was tapped.
 */
interface UnitClickListener {
    fun onUnitClick(marker: UnitMarker)
}
