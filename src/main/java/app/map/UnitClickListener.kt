package app.map

import app.trackmap.UnitMarker

/**
 * Gets a unit marker that was taken off the map.
 */
interface UnitClickListener {
    fun onUnitClick(marker: UnitMarker)
}
