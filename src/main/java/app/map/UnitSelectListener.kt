package app.map

import app.trackmap.UnitMarker

/**
 * Gets a unit marker that was put on the map or moved.
 */
interface UnitSelectListener {
    fun onUnitSelect(marker: UnitMarker)
}
