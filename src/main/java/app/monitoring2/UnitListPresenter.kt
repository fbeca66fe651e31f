/*
 * Presenter contract for the unit list: loading and refreshing units, selecting and deleting them,
 * renaming, location input, and lifecycle callbacks from the screen.
 */
package app.monitoring2

import am.BasePresenter
import model.UnitModel

interface UnitListPresenter : BasePresenter<UnitListView> {
    fun obneNex(query: String)
    fun loadUnits(local: Boolean = true)
    fun refreshUnits()
    fun selectUnit(item: UnitModel)
    fun deselectUnit(item: UnitModel)
    fun setUnitSelected(itemId: Long)
    fun clearSelection()
    fun setSelectedUnits(itemIds: List<Long>)
    fun deleteUnits(ids: LongArray)
    fun setLocation(latitude: Double?, longitude: Double?)
    /**
     * Read by the list adapter: while this is true, a unit's menu offers no report templates.
     */
    fun hasSelection(): Boolean
    fun updateUnitName(unitId: Long, name: String, unit: UnitModel)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onDestroy()
    fun onStop()
    /** Answers the new-units prompt with no: the new units are not added. */
    fun onClearNewUnitsClicked()
}
